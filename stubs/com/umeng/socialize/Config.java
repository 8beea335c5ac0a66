// Stand-in for Umeng social Config (not on Maven Central): the static settings the app writes.
package com.umeng.socialize;

import android.app.Dialog;

public class Config {

    public static boolean OpenEditor = true;

    public static Dialog dialog;
}
