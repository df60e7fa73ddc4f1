// Stand-in for Google Play services' Google sign-in (sign-in services are not rebuilt). The
// sign-in intent stands for Google's account picker: whoever answers it (a run or a test) returns
// RESULT_OK with the extras "id" and "token" for the account it chooses, or cancels.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public Intent getSignInIntent(GoogleApiClient client) {
        // Carries only this action in this stub; Play services returns an intent for its own
        // sign-in activity.
        return new Intent(ACTION_SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra("id");
        if (id == null) {
            return new GoogleSignInResult(null, new Status(Status.SIGN_IN_CANCELLED));
        }
        GoogleSignIn.lastAccount = new GoogleSignInAccount(id, data.getStringExtra("token"));
        return new GoogleSignInResult(GoogleSignIn.lastAccount, new Status(Status.SUCCESS));
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        GoogleSignIn.lastAccount = null;
        return new PendingResult<>(new Status(Status.SUCCESS));
    }
}
