// Stand-in for an obfuscated Universal Image Loader name, a.a.b.c (not in the Maven jar): the MD5 file-name generator.
package com.nostra13.universalimageloader.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class c extends Md5FileNameGenerator {
}
