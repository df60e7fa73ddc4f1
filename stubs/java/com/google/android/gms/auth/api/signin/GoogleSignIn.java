// Stand-in for Google Play services' GoogleSignIn (sign-in services are not rebuilt): the last
// account signed in through the stand-in, until a sign-out.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

import com.google.android.gms.common.api.Scope;

public final class GoogleSignIn {

    static GoogleSignInAccount lastAccount;

    private GoogleSignIn() {
    }

    /**
     * Kept only in memory in this stub and lost when the process ends, unlike Play services'
     * stored account.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    /** The stand-in grants every scope to a signed-in account. */
    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        return account != null;
    }
}
