// Stand-in for an obfuscated Universal Image Loader name, a.a.a.b (not in the Maven jar): the unlimited disk cache.
package com.nostra13.universalimageloader.a.a.a;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;

import java.io.File;

public class b extends UnlimitedDiskCache {

    public b(File cacheDir) {
        super(cacheDir);
    }
}
