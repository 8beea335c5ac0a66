// Stand-in for an obfuscated Universal Image Loader name, core.c_2 (not in the Maven jar): only an unused field type.
package com.nostra13.universalimageloader.core;

public class c_2 {
}
