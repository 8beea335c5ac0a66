// Stand-in for Google Play services Api (not on Maven Central): names an API added to a GoogleApiClient.
package com.google.android.gms.common.api;

public final class Api {
}
