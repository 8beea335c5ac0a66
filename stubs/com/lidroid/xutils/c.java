// Stand-in for an obfuscated xUtils 2 class (not on Maven Central): the app only names it as an unused field type.
package com.lidroid.xutils;

public class c {
}
