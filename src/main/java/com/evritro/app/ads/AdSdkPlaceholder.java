/*
 * Declares an empty public class with no fields or methods.
 */
package com.evritro.app.ads;

public class AdSdkPlaceholder {
}
