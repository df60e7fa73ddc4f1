// Stand-in for Google Play services' OAuth scope (sign-in services are not rebuilt).
package com.google.android.gms.common.api;

public final class Scope {
}
