/*
 * Account-binding support for the user API. One dialog builder serves both bind warnings; they
 * differ only in their text and in whether confirming marks the next sign-in as a bind. Two
 * helpers save or clear per-provider data in EnjoyPreference. Confirming restarts sign-in with the
 * chosen provider: Google through EverSDK.login, and Facebook directly through Facebook's
 * LoginManager, whose result then reaches the user API through the activity plugin and
 * LoginManager's callback.
 */
package com.weibo.game.google.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ixderia.idlePrimitive.R;
import com.weibo.game.eversdk.core.EverSDK;
import com.weibo.game.eversdk.core.EverUser;
import com.weibo.game.facebook.util.PromptManager;
import com.weibo.game.google.api.GoogleCombineUserApi;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * The binding dialogs the user API opens on server answers, and the stored provider data
 * ("google_name", "facebook_name", "login_type") that its bind dialogs and login tips read back.
 */
public class GoogleCombineUserUtils {

    /**
     * Order matters in saveDataForSp: when both providers are bound, facebook is written last and
     * becomes the login type.
     */
    private static final String[] PROVIDERS = {"google", "facebook"};
    private static GoogleCombineUserUtils instance;

    /**
     * The activity argument is not used; the first call creates the only instance.
     */
    public static synchronized GoogleCombineUserUtils getInstance(Activity activity) {
        if (instance == null) {
            instance = new GoogleCombineUserUtils();
        }
        return instance;
    }

    /**
     * After a purchase by an account bound to no provider: the 24-hour bind prompt.
     */
    public void warnToBind(Activity activity) {
        GoogleCombineUserApi.getInstance().guestLoginTips(activity);
    }

    /**
     * Bind error 10112, the provider account is bound to another game account: confirming signs in
     * with it, which switches to that game account.
     */
    public void accountBind(Activity activity, String type) {
        // For example, type "1003" puts "Facebook" in the message; confirming leaves
        // isBindUserRequest false.
        showWarn(activity, activity.getString(R.string.sdk_account_bound_elsewhere, providerName(type)), type, false);
    }

    /**
     * Verify error 10120, the provider account is bound to no game account: confirming signs in
     * with it again as a bind to the account in play.
     */
    public void guestFailNoBind(Activity activity, String type) {
        showWarn(activity, activity.getString(R.string.sdk_account_not_bound, providerName(type)), type, true);
    }

    public void clearData(Activity activity) {
        for (String provider : PROVIDERS) {
            EnjoyPreference.removeData(activity, provider + "_name");
        }
        // Clears only the keys saveDataForSp writes; other EnjoyPreference keys stay.
        EnjoyPreference.removeData(activity, "login_type");
    }

    /**
     * For each provider bound ("1") in the authorize status, stores its account name (the
     * status's "<provider>_name") and makes it the login type.
     */
    public void saveDataForSp(Activity activity, JSONObject authorizeStatus, EverUser everUser) {
        for (String provider : PROVIDERS) {
            // optString gives "" for a missing key, so an absent provider counts as not bound.
            if ("1".equals(authorizeStatus.optString(provider))) {
                EnjoyPreference.saveString(activity, provider + "_name", authorizeStatus.optString(provider + "_name"));
                EnjoyPreference.saveString(activity, "login_type", provider);
            }
        }
    }

    private static String providerName(String type) {
        // Any type other than "1001", null included, is named Facebook.
        return "1001".equals(type) ? "Google" : "Facebook";
    }

    private void showWarn(final Activity activity, String message, final String type, final boolean bind) {
        // Closes any custom dialog first, so only this warning is shown.
        PromptManager.closeCustomDialog();
        View view = View.inflate(activity, R.layout.sina_sdk_guest_switch_warn, null);
        ((TextView) view.findViewById(R.id.tv_guest_warn)).setText(message);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromptManager.closeCustomDialog();
            }
        };
        view.findViewById(R.id.tv_cancel).setOnClickListener(close);
        view.findViewById(R.id.rl_cancel).setOnClickListener(close);
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromptManager.closeCustomDialog();
                // Set before sign-in starts, so the result handler sees whether this is a bind;
                // the cancel buttons leave the flag as it was.
                GoogleCombineUserApi.getInstance().isBindUserRequest = bind;
                if ("1001".equals(type)) {
                    EverSDK.getInstance().login(activity, "1");
                } else {
                    // This path does not set LoginManager's stateListener, so an error goes to the
                    // listener of the button clicked last, or to the user API when none was.
                    com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
                }
            }
        });
        PromptManager.showCustomDialog(activity, view, Gravity.CENTER, Gravity.CENTER);
    }
}
