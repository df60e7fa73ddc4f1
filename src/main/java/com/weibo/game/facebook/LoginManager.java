/*
 * Bridges Facebook's login SDK into the game's sign-in flow through static state shared by all
 * callers. initialize has to run before a login so the CallbackManager exists; onActivityResult
 * then feeds it the activity results, and its callback hands a success to GoogleCombineUserApi or
 * an error to stateListener, which each button click sets. OnDestory clears both fields, after
 * which a new initialize registers afresh.
 */
package com.weibo.game.facebook;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.weibo.game.facebook.util.PromptManager;
import com.weibo.game.google.api.GoogleCombineUserApi;

import java.util.Arrays;
import java.util.List;

/**
 * Facebook login for the SDK: owns the CallbackManager that the game activity's results reach
 * (through the activity plugin), and wires login buttons. A successful login goes to the user
 * API's handleSignInResult with type "1003"; an error or a cancel goes to the listener of the
 * button last clicked.
 */
public class LoginManager {

    /**
     * Null until initialize and again after OnDestory; being non-null is what makes initialize
     * return early.
     */
    private static CallbackManager callbackManager;
    /**
     * Listener of the button clicked last; while null, loginError falls back to the user API.
     */
    private static LogInStateListener stateListener;

    /**
     * Registers the login callback once; called from the main thread and from worker threads.
     */
    public static synchronized void initialize(Activity activity) {
        // Repeated calls keep the first registration, so each Facebook result is handled by one
        // callback.
        if (callbackManager != null) {
            return;
        }
        callbackManager = CallbackManager.Factory.create();
        com.facebook.login.LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken token = loginResult.getAccessToken();
                // suCode carries the Facebook user id: a bind sends only type and suCode.
                GoogleCombineUserApi.getInstance().handleSignInResult(token.getUserId(), token.getToken(), true, "1003", token.getUserId());
            }

            @Override
            public void onCancel() {
                // A cancel is reported as an error with a fixed message, so listeners see no
                // separate cancel event.
                loginError("facebook login cancel");
            }

            @Override
            public void onError(FacebookException error) {
                loginError(error.getMessage());
            }
        });
    }

    private static void loginError(String msg) {
        // GoogleCombineUserApi is itself a LogInStateListener and stands in when no button has
        // been clicked.
        LogInStateListener listener = stateListener != null ? stateListener : GoogleCombineUserApi.getInstance();
        listener.OnLoginError(msg);
    }

    /**
     * Hands an activity result to Facebook's callback; false when it is not a Facebook login's.
     */
    public static synchronized boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return callbackManager != null && callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A click on button closes the shown custom dialog and starts a Facebook login. A listener that
     * also listens for logouts (the user API) is told of the logout and starts the login itself,
     * marked as a bind when isBind; any other starts it here with permissions (public_profile when
     * null).
     */
    public static void setFaceBookLoginParams(final Activity activity, View button, final List<String> permissions,
                                              final LogInStateListener listener, final boolean isBind) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromptManager.closeCustomDialog();
                // Stored before the login starts, so a later cancel or error reaches this button's
                // listener.
                stateListener = listener;
                if (listener instanceof LogOutStateListener) {
                    if (isBind) {
                        // Only set here, never cleared; a click without isBind leaves whatever
                        // value the flag had.
                        GoogleCombineUserApi.getInstance().isBindUserRequest = true;
                    }
                    ((LogOutStateListener) listener).OnLogOutListener(true, "facebook");
                } else {
                    com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(activity,
                            permissions == null ? Arrays.asList("public_profile") : permissions);
                }
            }
        });
    }

    public static synchronized void OnDestory() {
        callbackManager = null;
        // Clearing callbackManager lets a later initialize register a new callback; results
        // arriving meanwhile make onActivityResult return false.
        stateListener = null;
    }
}
