/*
 * Extends the default activity plugin and overrides only onActivityResult, routing a result by its
 * request code. The user API's Google sign-in code is decoded here; any other code goes to the
 * Facebook LoginManager.
 */
package com.weibo.game.google.api;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.weibo.game.eversdk.impl.DefaultEverActivityPlugin;
import com.weibo.game.facebook.LoginManager;

/**
 * Turns the game activity's sign-in results into GoogleCombineUserApi.handleSignInResult: Google
 * sign-in (the user API's requestCode) with type "1001", Facebook login through LoginManager's
 * callback with type "1003". suCode carries the provider's account id, which a bind sends.
 */
public class GoogleCombineActivityPlugin extends DefaultEverActivityPlugin {

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == GoogleCombineUserApi.getInstance().requestCode) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            GoogleSignInAccount account = result.getSignInAccount();
            // A failed sign-in has no account; empty id and token still go through, so
            // handleSignInResult learns of the failure from isSuccess.
            String id = account == null ? "" : account.getId();
            String token = account == null ? "" : account.getIdToken();
            GoogleCombineUserApi.getInstance().handleSignInResult(id, token, result.isSuccess(), "1001", id);
        } else {
            // Its boolean result is ignored; a code Facebook doesn't own simply does nothing.
            LoginManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
