// Stand-in for Umeng feedback's obfuscated file helper j.e (not on Maven Central): where a feedback image is stored.
package com.umeng.fb.j;

import android.content.Context;

import java.io.File;

public class e {

    /** Path of the feedback image called name, in the app's files dir. */
    public static String b(Context context, String name) {
        File dir = new File(context.getFilesDir(), "umeng_fb_images");
        dir.mkdirs();
        return new File(dir, name + ".jpg").getAbsolutePath();
    }
}
