// Stand-in for Google Play services' API key type (sign-in services are not rebuilt).
package com.google.android.gms.common.api;

public final class Api<O> {
}
