// Stand-in for xUtils 2 BitmapDisplayConfig (not on Maven Central): only a parameter type of BitmapLoadCallBack.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
