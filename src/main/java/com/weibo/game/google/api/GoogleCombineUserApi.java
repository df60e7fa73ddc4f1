/*
 * Handles Google and Facebook sign-in for the game SDK and forwards game events to AppsFlyer,
 * Facebook app events and Firebase Analytics. The login entry points run isAutoLogin, which passes
 * either the stored uid and token or empty credentials into handleSignInResult. handleSignInResult
 * then either sends a bind or unbind request, when isBindUserRequest is set, or adds the
 * advertising id and calls verifyAccount against the server. Both server success callbacks store
 * the returned uid and access_token, make the user current in GameInfo, recompute isGuest from the
 * authorize-status JSON and notify loginListener. The dialogs shown through PromptManager set
 * isBindUserRequest, operation and isStartNewGame before they restart login, so those fields must
 * be in place before the sign-in result comes back.
 */
package com.weibo.game.google.api;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixderia.idlePrimitive.R;
import com.weibo.game.eversdk.AFPayInfo;
import com.weibo.game.eversdk.GameInfo;
import com.weibo.game.eversdk.core.EverSDK;
import com.weibo.game.eversdk.core.EverUser;
import com.weibo.game.eversdk.core.GameUser;
import com.weibo.game.eversdk.http.BindUserRequest;
import com.weibo.game.eversdk.impl.DefaultEverUserImpl;
import com.weibo.game.eversdk.impl.SinaGameUIHttpListener;
import com.weibo.game.eversdk.interfaces.IEverUser;
import com.weibo.game.eversdk.interfaces.listener.IEverLoginListener;
import com.weibo.game.facebook.LogInStateListener;
import com.weibo.game.facebook.LogOutStateListener;
import com.weibo.game.facebook.LoginManager;
import com.weibo.game.facebook.bean.User;
import com.weibo.game.facebook.util.PromptManager;
import com.weibo.game.google.GloableParam;
import com.weibo.game.google.bean.LoginData;
import com.weibo.game.google.interf.CommonAAIDListener;
import com.weibo.game.google.util.AAIDUtil;
import com.weibo.game.google.util.BASE64Encoder;

import com.weibo.game.google.util.EnjoyPreference;
import com.weibo.game.google.util.EnjoyPreferenceSavaInfo;
import com.weibo.game.google.util.GoogleCombineUserUtils;
import com.weibo.game.google.util.LogUtils;
import com.weibo.game.google.util.NetUtil;
import com.weibo.game.google.util.OverseasUtils;
import com.weibo.game.google.view.AuthorizationDialog;
import com.weibo.game.network.other.ErrorObject;
import com.weibo.game.resource.AsyncTask;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State is shared by the dialogs, the server callbacks, the three task classes and handler.
 * activity must already be set by login, isAutoLogin or personalCenter before any dialog or server
 * call reads it.
 */
public class GoogleCombineUserApi extends DefaultEverUserImpl implements
        IEverUser, LogInStateListener, LogOutStateListener {

    private static final String TAG = "GoogleCombineUserApi";
    /**
     * Request code sent with the Google sign-in intent; Android returns that activity's result to
     * the hosting activity under this same value.
     */
    public int requestCode = 10;

    private AdvertisingIdClient.Info adInfo;

    /**
     * Activity used by every dialog, preference read and server listener. login and isAutoLogin
     * replace it on each call, while personalCenter fills it only when it is still null.
     */
    private Activity activity;

    /**
     * Authorization dialog built by showLoginAuthorization; the verify success path dismisses it
     * if it is still showing.
     */
    private AuthorizationDialog dialog;
    /**
     * Receives onLoginSuccess, onLoginFailed and onLogout. Every call is null-checked, and the
     * Google bind buttons only go on to sign in when a listener is set.
     */
    private IEverLoginListener loginListener;
    /**
     * Value handed back to loginListener with verify results and failures. login(Activity, Object)
     * replaces the default "login" with the caller's data; bind results send the literal "bind"
     * instead.
     */
    private Object callBackData = "login";

    /**
     * Set by the start-new-game confirm buttons just before a verify with empty credentials. The
     * verify success path then takes the switch-account route, saves isfirst as first and resets
     * this flag to false.
     */
    private boolean isStartNewGame;

    /**
     * Sent with every bind request. The value "release" selects the unbind toasts and, after
     * success, saves isfirst as first. The bind-account dialogs reset it to empty each time they
     * open.
     */
    private String operation = "";
    /**
     * Recomputed on each verify or bind success: false when the authorize-status JSON has a google
     * or facebook key, true otherwise. signOut and the start-new-game button use it to pick which
     * warning to show.
     */
    private boolean isGuest = true;

    private boolean isUnbind = false;

    /**
     * Read and cleared by handleSignInResult (cleared by OnLoginError too) and read by FaceBookTask
     * to decide whether a sign-in is a bind.
     */
    public boolean isBindUserRequest;

    /**
     * Credentials from the last successful handleSignInResult call. verifyAccount sends them,
     * including when handler resumes verification after the advertising id has loaded.
     */
    private String signInAcctId = "";

    private String signInUserToken = "";
    /**
     * Facebook button of the guest login dialog, wired to LoginManager by showGuestLoginDialog.
     */
    ImageView faceBookBtn;
    /**
     * Reused by executeLogin when set; otherwise executeLogin runs a fresh LoginTask.
     */
    LoginTask loginTask;
    FaceBookTask faceBookTask;
    SwitchAccountSucessTask switchSuccTask;
    /**
     * Created lazily by getBindRequest and reused for every bind call.
     */
    BindUserRequest request;

    /**
     * Most recently constructed instance; FaceBookTask sends Facebook bind results through it via
     * getInstance.
     */
    private static GoogleCombineUserApi googleCombineUserApi;

    /**
     * Each construction overwrites the static instance, so the newest object becomes the one
     * getInstance returns.
     */
    public GoogleCombineUserApi(){
        this.googleCombineUserApi = this;
    }

    /**
     * Synchronized lazy accessor. When no instance exists, the constructor registers the new
     * object, so later calls return that same object.
     */
    public static synchronized GoogleCombineUserApi getInstance() {
        if (googleCombineUserApi == null) {
            return new GoogleCombineUserApi();
        }
        return googleCombineUserApi;
    }


    @Override
    public void setLoginListener(IEverLoginListener loginListener) {
        this.loginListener = loginListener;
    }


    @Override
    public void login(Activity activity, Object data) {
        super.login(activity, data);
        this.activity = activity;
        this.callBackData = data;
        activity.startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(GoogleCombineGeneralApi.mGoogleApiClient), requestCode);
        boolean isBindGoogle =  GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(activity));
    }


    @Override
    public void realLogin(Activity activity, Object data) {
    }

    /**
     * Creates the BindUserRequest on first use and returns the same object afterwards;
     * handleSignInResult sends every bind and unbind through it.
     */
    public BindUserRequest getBindRequest(){
        if(request == null){
            request = new BindUserRequest();
        }
        return request;
    }


    @Override
    public void showBindDialog(final Activity activity) {
        if (activity != null) {

            getKeyHase(activity);
            View bindCenterView = View.inflate(activity, R.layout.sina_sdk_bind_center_dialog, null);
            RelativeLayout ll_bind = (RelativeLayout) bindCenterView.findViewById(R.id.ll_bind);
            RelativeLayout rl_switch = (RelativeLayout) bindCenterView.findViewById(R.id.rl_switch);
            LinearLayout ll_start_new_game = (LinearLayout) bindCenterView.findViewById(R.id.ll_start_new_game);
            final TextView tv_guest_id = (TextView) bindCenterView.findViewById(R.id.tv_guest_id);
            RelativeLayout rl_cancel = (RelativeLayout) bindCenterView
                    .findViewById(R.id.rl_cancel);
            rl_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PromptManager.closeCustomDialog();
                }
            });

            PromptManager.showCustomDialog(activity, bindCenterView, Gravity.CENTER, Gravity.CENTER);
            // The uid comes from preferences written by the last verify or bind success, so it
            // shows the account the server last returned.
            tv_guest_id.setText("ID:" + EnjoyPreference.readString(activity, "uid"));

            ll_bind.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PromptManager.closeCustomDialog();

                    if (activity != null) {
                        // Resets operation so binds started from this dialog are sent as plain
                        // binds, not unbinds.
                        operation = "";
                        View loginView = View.inflate(activity,
                                R.layout.sina_sdk_bind_account, null);

                        RelativeLayout rl_bind_facebook = (RelativeLayout) loginView.findViewById(R.id.rl_bind_facebook);
                        RelativeLayout rl_bind_google = (RelativeLayout) loginView.findViewById(R.id.rl_bind_google);
                        final TextView tv_facebook_isbind = (TextView) loginView.findViewById(R.id.tv_facebook_isbind);
                        final TextView tv_google_isbind = (TextView) loginView.findViewById(R.id.tv_google_isbind);
                        final TextView tv_google_bind_name = (TextView) loginView.findViewById(R.id.tv_google_bind_name);
                        final TextView tv_facebook_bind_name = (TextView) loginView.findViewById(R.id.tv_facebook_bind_name);
                        PromptManager.showCustomDialog(activity, loginView, Gravity.CENTER, Gravity.CENTER);
                        RelativeLayout rl_cancel = (RelativeLayout) loginView
                                .findViewById(R.id.rl_cancel);
                        rl_cancel.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                PromptManager.closeCustomDialog();
                            }
                        });

                        // Without a current user or authorize status, both rows are wired as
                        // unbound in the else branch below.
                        if (GameInfo.getCurrentEverUser() != null && GameInfo.getCurrentEverUser().getAuthorizeStatus() != null) {


                            try {
                                // The authorize status is a JSON object in which a provider counts
                                // as bound only when its key holds the string "1". A bound
                                // provider shows its stored display name and the gray unbind
                                // label, and its row gets no click listener here.
                                JSONObject jsonObject = new JSONObject(GameInfo.getCurrentEverUser().getAuthorizeStatus());
                                if (jsonObject.has("google") && jsonObject.getString("google").equals("1")) {


                                    if (EnjoyPreference.readString(activity, "google_name") != null && EnjoyPreference.readString(activity, "google_name").length() > 0) {
                                        tv_google_bind_name.setVisibility(View.VISIBLE);
                                        tv_google_bind_name.setText(EnjoyPreference.readString(activity, "google_name"));
                                    }

                                    tv_google_isbind.setText(R.string.sdk_account_unbind);
                                    tv_google_isbind.setTextColor(activity.getResources().getColor(R.color.sdk_color_common_gray));


                                } else {

                                    rl_bind_google.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            PromptManager.closeCustomDialog();
                                            // Signs out of Google before starting a new sign-in.
                                            // Only when that succeeds and a listener is set is
                                            // isBindUserRequest raised, so handleSignInResult
                                            // treats the next sign-in result as a bind.
                                            Auth.GoogleSignInApi.signOut(GoogleCombineGeneralApi.mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                                                @Override
                                                public void onResult(@NonNull Status status) {
                                                    if (status.isSuccess() && loginListener != null) {

                                                        isBindUserRequest = true;

                                                        // A second Google sign-out runs, and EverSDK login
                                                        // starts once it finishes, whatever its status.
                                                        Auth.GoogleSignInApi.signOut(GoogleCombineGeneralApi.mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                                                            @Override
                                                            public void onResult(@NonNull Status status) {
                                                                EverSDK.getInstance().login(activity, "1");
                                                            }
                                                        });

                                                    }
                                                }
                                            });
                                        }
                                    });

                                }

                                if (jsonObject.has("facebook") && jsonObject.getString("facebook").equals("1")) {


                                    if (EnjoyPreference.readString(activity, "facebook_name") != null && EnjoyPreference.readString(activity, "facebook_name").length() > 0) {
                                        tv_facebook_bind_name.setVisibility(View.VISIBLE);
                                        tv_facebook_bind_name.setText(EnjoyPreference.readString(activity, "facebook_name"));
                                    }

                                    tv_facebook_isbind.setText(R.string.sdk_account_unbind);
                                    tv_facebook_isbind.setTextColor(activity.getResources().getColor(R.color.sdk_color_common_gray));

                                } else {
                                    // An unbound Facebook row goes to LoginManager with this
                                    // object as listener and the final flag true; showSwitchDialog
                                    // and showGuestLoginDialog pass false for the same parameter.
                                    LoginManager.setFaceBookLoginParams(activity, rl_bind_facebook, null, GoogleCombineUserApi.this, true);

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }



                        } else {
                            // With no status to read, a Google bind goes through executeLogin,
                            // whose LoginTask starts EverSDK login from onPostExecute, instead of
                            // the double sign-out used above.
                            rl_bind_google.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    PromptManager.closeCustomDialog();
                                    Auth.GoogleSignInApi.signOut(GoogleCombineGeneralApi.mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                                        @Override
                                        public void onResult(@NonNull Status status) {
                                            if (status.isSuccess() && loginListener != null) {

                                                isBindUserRequest = true;
                                                executeLogin();
                                            }
                                        }
                                    });
                                }
                            });
                            LoginManager.setFaceBookLoginParams(activity, rl_bind_facebook, null, GoogleCombineUserApi.this, true);

                        }
                    }
                }
            });
            rl_switch.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PromptManager.closeCustomDialog();
                    // Guests first see the loss warning, and bound users see the switch dialog
                    // directly.
                    signOut();
                }
            });
            ll_start_new_game.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PromptManager.closeCustomDialog();
                    if (isGuest) {
                        showLostToGuest();
                    } else {
                        showCanSwitch();
                    }

                }
            });
        }
    }


    private void showUnbindWarnDialog() {

        PromptManager.closeCustomDialog();
        View warnView = View.inflate(activity,
                R.layout.sina_sdk_unbind_warn, null);

        PromptManager.showCustomDialog(activity, warnView, Gravity.CENTER, Gravity.CENTER);

        final TextView tv_cancel = (TextView) warnView
                .findViewById(R.id.tv_cancel);
        RelativeLayout rl_cancel = (RelativeLayout) warnView
                .findViewById(R.id.rl_cancel);

        final TextView tv_confirm = (TextView) warnView
                .findViewById(R.id.tv_confirm);

        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PromptManager.closeCustomDialog();

            }
        });
        rl_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PromptManager.closeCustomDialog();

            }
        });
        final EditText et_confirm = (EditText) warnView
                .findViewById(R.id.et_confirm);
        et_confirm.requestFocus();
        et_confirm.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Confirm is only active once the exact confirmation text is typed
                if (s.toString().equals(activity.getString(R.string.sdk_guest_confirm))) {
                    tv_confirm.setTextColor(Color.WHITE);
                    tv_confirm.setBackgroundResource(R.drawable.btn_red_corner);
                    tv_confirm.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            PromptManager.closeCustomDialog();
                            isBindUserRequest = true;
                            operation = "release";
                            EverSDK.getInstance().login(activity, "1");
                        }
                    });


                } else {
                    tv_confirm.setTextColor(activity.getResources().getColor(R.color.sdk_color_confirm));
                    tv_confirm.setBackgroundResource(R.drawable.btn_gray_corner);
                    tv_confirm.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Warning for a bound user who starts a new game. Confirm sets isStartNewGame and then
     * verifies with empty credentials and type "1000", the same call isAutoLogin makes when no
     * token is stored.
     */
    private void showCanSwitch() {

        PromptManager.closeCustomDialog();
        View warnView = View.inflate(activity,
                R.layout.sdk_start_new_has_bind_warn, null);

        PromptManager.showCustomDialog(activity, warnView, Gravity.CENTER, Gravity.CENTER);

        final TextView tv_cancel = (TextView) warnView
                .findViewById(R.id.tv_cancel);
        TextView tv_guest_warn = (TextView) warnView
                .findViewById(R.id.tv_guest_warn);
        RelativeLayout rl_cancel = (RelativeLayout) warnView
                .findViewById(R.id.rl_cancel);

        TextView tv_confirm = (TextView) warnView
                .findViewById(R.id.tv_confirm);

        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PromptManager.closeCustomDialog();

            }
        });
        rl_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PromptManager.closeCustomDialog();

            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PromptManager.closeCustomDialog();
                isStartNewGame = true;
                handleSignInResult("","",true,"1000","");

            }
        });

    }


    @Override
    public void getEventPoint(Activity activity, boolean isAppsFlyer, boolean isPayment, String eventName, Map<String, Object> eventValue) {
        super.getEventPoint(activity, isAppsFlyer, isPayment, eventName, eventValue);

        Log.i("TestActivity","点击了事件1");
        if(isAppsFlyer){
            Object revenue = null;
            if(!isPayment){
                Log.i("TestActivity","点击了事件2");
                AppsFlyerLib.getInstance().trackEvent(activity,eventName,eventValue);
            }else{
                Log.i("TestActivity","点击了事件3");
                // Scans every entry for the key "amount"; if the key repeated, the last one seen
                // would win. Example: {"amount": 30} sends revenue 30 with currency TWD.
                for(Map.Entry<String, Object> entry : eventValue.entrySet()){
                    String mapKey = entry.getKey();
                    Object mapvalue = entry.getValue();
                    if(mapKey.equals("amount")){
                        revenue = mapvalue;
                    }
                }

                Log.i("TestActivity","AF支付："+revenue);
                Map<String, Object> eventValueAFPayment = new HashMap<String,Object>();
                eventValueAFPayment.put(AFInAppEventParameterName.REVENUE, revenue);
                eventValueAFPayment.put(AFInAppEventParameterName.CURRENCY, "TWD");
                AppsFlyerLib.getInstance().trackEvent(activity, AFInAppEventType.PURCHASE,eventValueAFPayment);
            }
        }else{
                          AppEventsLogger logger = AppEventsLogger.newLogger(activity);
                          Object revenue = null;
                          Bundle parameters = new Bundle();
                          if(!isPayment){
                              Log.i("TestActivity","点击了事件4");
                              // Every value is turned into a string with toString, so a null value
                              // throws NullPointerException.
                              for (Map.Entry entry : eventValue.entrySet()) {
                                  parameters.putString((String) entry.getKey(), entry.getValue().toString());
                              }
                              logger.logEvent(eventName,parameters);
                          }else{
                              for(Map.Entry<String, Object> entry : eventValue.entrySet()){
                                  String mapKey = entry.getKey();
                                  Object mapvalue = entry.getValue();
                                  if(mapKey.equals("amount")){
                                      revenue = mapvalue;
                                  }
                              }
                              Log.i("TestActivity","FB支付1："+revenue);
                              parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "TWD");
                              parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
                              parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT,
                                        "[{\"id\": \"1234\", \"quantity\": 2}, {\"id\": \"5678\", \"quantity\": 1}]");
                              // Revenue is parsed from its string form with Double.parseDouble, so
                              // an amount of "30" logs a purchase of 30.0 and a non-numeric amount
                              // throws NumberFormatException.
                              if (revenue != null) {
                                  Log.i("TestActivity","FB支付："+Double.parseDouble(revenue.toString()));
                                  logger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED,
                                          Double.parseDouble(revenue.toString()),
                                          parameters);
                              }else{
                                  logger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED,
                                          Double.parseDouble("0"),
                                          parameters);
                              }
                          }
                    }
    }

        @Override
    public void putAFEventPoint(Activity activity, String eventName, Map<String, Object> eventValue) {
        LogUtils.getInstance().e("AFEventPoint,eventName==" + eventName);
        AppsFlyerLib.getInstance().trackEvent(activity, eventName, eventValue);
        Bundle bundle = null;
        if(eventValue != null && eventValue.size() > 0){
            bundle = new Bundle();

            for(Map.Entry<String, Object> entry : eventValue.entrySet()){
                String mapKey = entry.getKey();
                Object mapvalue = entry.getValue();
                bundle.putString(mapKey,(String) mapvalue);
                LogUtils.getInstance().e("mapKey---" + mapKey + "mapValue---" + mapvalue);
            }
        }else{
            bundle = new Bundle();
            bundle.putString(eventName,"");
        }
        putFireBaseEventPoint(activity,eventName,bundle);
    }

    @Override
    public void putAFPayEventPoint(Activity activity, String amount, String currency) {
        Log.i(TAG, "AFPayEvent->amount->" + amount + "currency->" + currency);
        Map<String, Object> contentAFPayment = new HashMap<String, Object>();
        contentAFPayment.put(AFInAppEventParameterName.REVENUE, amount);
        contentAFPayment.put(AFInAppEventParameterName.CURRENCY, currency);
        AppsFlyerLib.getInstance().trackEvent(activity, AFInAppEventType.PURCHASE, contentAFPayment);
    }

    @Override
    public void putFireBaseEventPoint(Activity activity, String eventName, Bundle bundle) {
        String error = (String) bundle.get("errorMsg");
        LogUtils.getInstance().e("eventName===" + eventName + "error---" + error);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }

    @Override
    public void putFBEventPoint(Activity activity, String eventName, Map<String, Object> eventValue) {
        if (eventValue != null) {
            Log.i(TAG, "FBStandEvent-> eventName" + eventName + "eventValue.size->" + eventValue.size());
        } else {
            Log.i(TAG, "FBStandEvent-> eventName" + eventName);
        }

        AppEventsLogger logger = AppEventsLogger.newLogger(activity);

        Bundle parameters = new Bundle();

        if (eventValue != null && eventValue.size() > 0) {
            for (Map.Entry entry : eventValue.entrySet()) {
                parameters.putString((String) entry.getKey(), entry.getValue().toString());
            }
            logger.logEvent(
                    eventName,
                    parameters);
        }
    }

    @Override
    public void setAFCurrency(Activity activity, String currency) {
        AFPayInfo.getInstance().setCurrency(currency);
    }

    @Override
    public void setAFCurrencyUnit(Activity activity, String unit) {
        AFPayInfo.getInstance().setCurrencyUnit(unit);
    }

    @Override
    public void putFBPayEventPoint(Activity activity, String amount, String currency, String fbcontentType, String custom_fb_content, Map<String, Object> eventValue) {
        Log.i(TAG, "FBPayEvent->amount->" + amount + "currency->" + currency + "contentType->" + fbcontentType + "paramContent->" + custom_fb_content);
        AppEventsLogger logger = AppEventsLogger.newLogger(activity);
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, fbcontentType);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, custom_fb_content);
        if (eventValue != null && eventValue.size() > 0) {
            for (Map.Entry<String, Object> entry : eventValue.entrySet()) {
                String mapKey = entry.getKey();
                Object mapvalue = entry.getValue();
                if (!TextUtils.isEmpty(mapKey) && !mapKey.equals(AppEventsConstants.EVENT_PARAM_CURRENCY) && !mapKey
                        .equals(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE) && !mapKey
                        .equals(AppEventsConstants.EVENT_PARAM_CONTENT)) {
                    parameters.putString(mapKey, mapvalue.toString());
                }
            }
        }
        if (!TextUtils.isEmpty(amount)) {
            logger.logEvent(
                    AppEventsConstants.EVENT_NAME_PURCHASED,
                    Double.parseDouble(amount),
                    parameters);
        } else {
            logger.logEvent(
                    AppEventsConstants.EVENT_NAME_PURCHASED,
                    Double.parseDouble("0"),
                    parameters);
        }
    }

    @Override
    public void login(Activity activity, boolean isSwitchUser) {
        EverSDK.getInstance().putAFEventPoint(activity, "loginStart", null);
        isAutoLogin(activity, isSwitchUser);
    }

    @Override
    public void login(Activity activity) {
        EverSDK.getInstance().putAFEventPoint(activity, "loginStart", null);
        isAutoLogin(activity, true);
    }

    @Override
    public void personalCenter(Activity activity) {
        if (this.activity == null) {
            this.activity = activity;
        }
        showBindDialog(activity);
    }

    @Override
    public void isAutoLogin(Activity activity, boolean isGoogleAutoLogin) {
        this.activity = activity;
        GloableParam.context = activity;
        LogUtils.getInstance().e("isAutoLogin----" + isGoogleAutoLogin);
        String access_token = EnjoyPreference.readString(activity, "access_token");
        LogUtils.getInstance().e("token---" + !TextUtils.isEmpty(access_token));
        if (EnjoyPreference.readString(activity, "access_token") != null && EnjoyPreference.readString(activity, "access_token").length() > 0) {
            LogUtils.getInstance().e("accesstoken is not null");
            handleSignInResult(EnjoyPreference.readString(activity, "uid"), EnjoyPreference.readString(activity, "access_token"), true, "1000", "");

        } else {
            handleSignInResult("", "", true, "1000", "");


        }
    }

    /**
     * Reports a successful Facebook logout to itself, which runs FaceBookTask.
     */
    public void faceBookBindLogout() {
        OnLogOutListener(true, "facebook");
    }

    /**
     * A guest sees the loss warning first, whose confirm then opens the switch dialog; a bound
     * user gets the switch dialog directly.
     */
    public void signOut() {
        if (isGuest) {
            showLostConfirm();
        } else {
            showSwitchDialog();
        }
    }

    /**
     * Logs, for each signing certificate of the installed package, the Base64 SHA-1 digest next to
     * the package name. It changes no state, and any exception is only printed.
     */
    public void getKeyHase(Context context) {

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.i("dddd=====", Base64.encodeToString(md.digest(), Base64.DEFAULT) + "==" + context.getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Closes any open dialog first so only the warning shows. Confirm moves on to
     * showSwitchDialog, and any exception while building the view is only printed.
     */
    private void showLostConfirm() {
        try {
            if (activity != null) {
                PromptManager.closeCustomDialog();
                View warnView = View.inflate(activity,
                        R.layout.sina_sdk_guest_switch_warn, null);

                PromptManager.showCustomDialog(activity, warnView, Gravity.CENTER, Gravity.CENTER);

                final TextView tv_cancel = (TextView) warnView
                        .findViewById(R.id.tv_cancel);
                TextView tv_guest_warn = (TextView) warnView
                        .findViewById(R.id.tv_guest_warn);
                RelativeLayout rl_cancel = (RelativeLayout) warnView
                        .findViewById(R.id.rl_cancel);


                final TextView tv_confirm = (TextView) warnView
                        .findViewById(R.id.tv_confirm);
                tv_confirm.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PromptManager.closeCustomDialog();
                        showSwitchDialog();

                    }
                });
                tv_cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PromptManager.closeCustomDialog();

                    }
                });
                rl_cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PromptManager.closeCustomDialog();

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the same warning layout as showLostConfirm, but confirm starts a new game.
     * isStartNewGame is set before the verify with empty credentials, so that verify's success
     * takes the switch-account path.
     */
    public void showLostToGuest() {


        LogUtils.getInstance().e("showLostGuest==");
        View warnView = View.inflate(activity,
                R.layout.sina_sdk_guest_switch_warn, null);

        PromptManager.showCustomDialog(activity, warnView, Gravity.CENTER, Gravity.CENTER);

        final TextView tv_cancel = (TextView) warnView
                .findViewById(R.id.tv_cancel);
        TextView tv_guest_warn = (TextView) warnView
                .findViewById(R.id.tv_guest_warn);
        RelativeLayout rl_cancel = (RelativeLayout) warnView
                .findViewById(R.id.rl_cancel);

        TextView tv_confirm = (TextView) warnView
                .findViewById(R.id.tv_confirm);

        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PromptManager.closeCustomDialog();

            }
        });
        rl_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PromptManager.closeCustomDialog();

            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PromptManager.closeCustomDialog();
                isStartNewGame = true;
                handleSignInResult("", "", true, "1000", "");

            }
        });

    }


    /**
     * The Facebook icon is wired through LoginManager with the final flag false. The Google icon
     * signs out of Google and then starts EverSDK login whatever the status. isBindUserRequest is
     * not set here, so a result normally goes to verifyAccount unless an earlier bind left the
     * flag raised.
     */
    public void showSwitchDialog() {

        if (activity != null) {

            View switchView = View.inflate(activity, R.layout.sina_sdk_login_switch, null);
            ImageView iv_facebook_login = (ImageView) switchView.findViewById(R.id.iv_facebook_login);

            TextView tv_title = (TextView) switchView.findViewById(R.id.tv_title_login);
            tv_title.setText(R.string.sdk_switch_account);
            TextView tv_title_switch_info = (TextView) switchView.findViewById(R.id.tv_title_switch_info);
            tv_title_switch_info.setVisibility(View.VISIBLE);
            ImageView iv_google_login = ((ImageView) switchView.findViewById(R.id.iv_google_login));
            PromptManager.showCustomDialog(activity, switchView, Gravity.CENTER, Gravity.CENTER);
            LoginManager.setFaceBookLoginParams(activity, iv_facebook_login, null, this, false);

            RelativeLayout rl_cancel = (RelativeLayout) switchView
                    .findViewById(R.id.rl_cancel);
            rl_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PromptManager.closeCustomDialog();
                }
            });
            iv_google_login.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Auth.GoogleSignInApi.signOut(GoogleCombineGeneralApi.mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                        @Override
                        public void onResult(@NonNull Status status) {
                            EverSDK.getInstance().login(activity, "1");
                        }
                    });
                }
            });

        }
    }


    /**
     * Replaces dialog with a new AuthorizationDialog carrying the server error and loginListener.
     * verifyAccount calls this for codes 10013 and 10017, and its success path dismisses the
     * dialog. Nothing happens without an activity.
     */
    public void showLoginAuthorization(@Nullable ErrorObject error) {
        if (activity != null) {
            dialog = new AuthorizationDialog(activity);
            dialog.setActivity(activity);
            dialog.setErrorObject(error);
            dialog.setLoginListener(loginListener);
            dialog.show();
        }

    }


    /**
     * LoginTask's background step is empty, so this only defers EverSDK login to onPostExecute.
     * The loginTask field is used when set; otherwise a fresh task runs each time.
     */
    private void executeLogin() {
        if (loginTask == null) {
            new LoginTask().execute("");
        } else {
            loginTask.execute("");
        }
    }

    /**
     * Same pattern for FaceBookTask: it logs out of Facebook and then signs in again or resumes a
     * bind.
     */
    private void faceBookexecuteLogin() {
        if (faceBookTask == null) {
            new FaceBookTask().execute("");
        } else {
            faceBookTask.execute("");
        }
    }

    /**
     * Same pattern for SwitchAccountSucessTask, which reports a logout and then a login to the
     * listener.
     */
    private void switchAccountSuccessTask() {
        if (switchSuccTask == null) {
            new SwitchAccountSucessTask().execute("");
        } else {
            switchSuccTask.execute("");
        }
    }

    @Override
    public void OnLoginError(String msg) {
        isBindUserRequest = false;
        if (loginListener != null) {
            loginListener.onLoginFailed(msg, "type1");
        }

    }


    @Override
    public void OnLoginSuccess(User user, String data) {


    }


    @Override
    public void OnLogOutListener(boolean isSuccess, String type) {
        if (isSuccess) {
            LogUtils.getInstance().e("isSuccess");
            faceBookexecuteLogin();

        }
    }

    /**
     * Login choice dialog. Facebook is wired through LoginManager with this object as listener,
     * and Google closes the dialog and starts EverSDK login directly, without signing out first.
     */
    public void showGuestLoginDialog() {
        if (activity != null) {
            View loginView = View.inflate(activity, R.layout.sina_sdk_login_dialog, null);
            faceBookBtn = (ImageView) loginView.findViewById(R.id.iv_facebook_login);
            ImageView iv_google_login = ((ImageView) loginView.findViewById(R.id.iv_google_login));
            PromptManager.showCustomDialog(activity, loginView, Gravity.CENTER, Gravity.CENTER);
            LoginManager.setFaceBookLoginParams(activity, faceBookBtn, null, this, false);
            iv_google_login.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PromptManager.closeCustomDialog();
                    EverSDK.getInstance().login(activity, "1");

                }
            });
        }
    }


    /**
     * Entry point for every sign-in result. On success it stores acctId and userToken, then either
     * sends a bind or unbind request when isBindUserRequest is set, or verifies the account with
     * the advertising id in a JSON extra. On failure it clears the bind flag, records bindFailed
     * and reports the failure with callBackData. It always returns an empty string, and results
     * arrive only through loginListener.
     */
    public String handleSignInResult(String acctId, String userToken, boolean isSuccess, String type, String suCode) {


        LogUtils.getInstance().e("handleSignResult---isSucess==" + isSuccess);
        if (isSuccess) {
            signInAcctId = acctId;
            signInUserToken = userToken;
            LogUtils.getInstance().e("handleSignResult----isSuccess---" + isSuccess + "bindRequest--" + isBindUserRequest);


            if (isBindUserRequest) {
                // Cleared before the request is sent, so the flag applies to exactly one sign-in
                // result and a retry is verified instead.
                isBindUserRequest = false;
                LogUtils.getInstance().e("isBindUserRequest----" + isBindUserRequest + "singType==" + type + "operation=" + operation);
                // Stored credentials of the account being bound. They are read before the success
                // callback overwrites them with the server's answer.
                String uidPre = EnjoyPreference.readString(activity, "uid");
                String access_tokenPre = EnjoyPreference.readString(activity, "access_token");

                LogData("singType---" + type);
                // For type "1003" with Facebook already bound ("1"), operation becomes "release",
                // so the request unbinds Facebook. If there is no current user or the JSON is bad,
                // the exception is printed and operation stays as it was.
                if (type.equals("1003")) {
                    try {
                        JSONObject jsonObject = new JSONObject(GameInfo.getCurrentEverUser().getAuthorizeStatus());
                        if (jsonObject.has("facebook") && jsonObject.getString("facebook").equals("1")) {
                            operation = "release";

                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                // The bind request identifies the current account by the uid and access_token
                // already in preferences, not by the acctId and userToken passed in. Those are
                // only kept in signInAcctId and signInUserToken.
                getBindRequest()
                        .bindUser(uidPre, access_tokenPre, "", type, suCode, operation, new SinaGameUIHttpListener<EverUser>(activity) {
                            @Override
                            public void onFailure(ErrorObject error) {
                                super.onFailure(error);
                                if (activity != null) {
                                    String errorMsg = error.getError();
                                    Map<String, Object> eventValue = new HashMap<String,Object>();
                                    eventValue.put("errorMsg", errorMsg);
                                    EverSDK.getInstance().putAFEventPoint(activity, "bindFailed", eventValue);
                                }
                                LogUtils.getInstance().e("onFailure---" + error.getError_code());
                                if (!NetUtil.isNetworkAvailable(activity)) {
                                    Toast.makeText(activity, R.string.sdk_net_exception, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if (error.getError_code() == 10112) {
                                    GoogleCombineUserUtils.getInstance(activity).accountBind(activity, type);
                                } else if (error.getError_code() == 10013) {
                                    if (EnjoyPreference.readString(activity, "login_type") != null && EnjoyPreference.readString(activity, "login_type").length() > 0) {

                                        showLoginAuthorization(error);
                                    }
                                } else {

                                    if (operation.equals("release")) {
                                        Toast.makeText(activity, R.string.sdk_account_unbind_failed, Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(activity, R.string.sdk_account_bind_failed, Toast.LENGTH_SHORT).show();
                                    }
                                }

                                if (loginListener != null) {
                                    loginListener.onLoginFailed(error.getError(), "bind");
                                }


                            }

                            @Override
                            public void onSuccess(EverUser everuser) {
                                super.onSuccess(everuser);
                                everuser.setUserName("");
                                if (everuser != null) {
                                    LogUtils.getInstance().e("onsuccess---operation===" + operation);

                                }
                                GoogleCombineUserUtils.getInstance(activity).clearData(activity);
                                try {

                                    JSONObject jsonObject = new JSONObject(everuser.getAuthorizeStatus());

                                    if (jsonObject.has("google") || jsonObject.has("facebook")) {
                                        isGuest = false;
                                        GoogleCombineUserUtils.getInstance(activity).saveDataForSp(activity, jsonObject, everuser);
                                    } else {
                                        isGuest = true;
                                        GoogleCombineUserUtils.getInstance(activity).clearData(activity);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                isLogin = true;
                                EnjoyPreference.saveString(activity, "uid", everuser.getUID());
                                EnjoyPreference.saveString(activity, "access_token", everuser.getToken());
                                GameInfo.setCurrentEverUser(everuser);
                                if (loginListener != null) {
                                    loginListener.onLoginSuccess(everuser, "bind");

                                }
                                everuser.getCdata();
                                // After an unbind, isfirst is saved as first. After a bind,
                                // loginTime is cleared so the next verify success stores a fresh
                                // time, which also restarts the guestLoginTips clock.
                                if (operation.equals("release")) {
                                    EnjoyPreferenceSavaInfo.saveString(activity, "isfirst", "first");

                                    Toast.makeText(activity, R.string.sdk_account_unbind_success, Toast.LENGTH_SHORT).show();
                                } else {
                                    EnjoyPreference.saveString(activity, "loginTime", "");
                                    Toast.makeText(activity, R.string.sdk_account_bind_success, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });


            } else {
                LogUtils.getInstance().e("else---");

                // object collects the extra fields for verifyAccount; data carries the same
                // arguments through handler when the advertising id loads later.
                final JSONObject object = new JSONObject();

                final LoginData data = new LoginData();
                try {
                    String aaId = EnjoyPreference.readString(activity, "aaid");
                    // A cached advertising id in preferences lets verification start at once.
                    // Otherwise AAIDUtil loads it and verification resumes through handler with
                    // message 200.
                    if (!TextUtils.isEmpty(aaId)) {
                        LogUtils.getInstance().e("aaId---put" + aaId);

                        object.put("google_adid", aaId);
                        verifyAccount(object, signInAcctId, signInUserToken, isSuccess, type, suCode);

                    } else {
                        // Advertising id is loaded asynchronously; verification continues on the main thread via handler
                        AAIDUtil util = new AAIDUtil(activity);
                        util.setListener(new CommonAAIDListener() {
                            @Override
                            public void loadAAID(String aaid) {
                                // An empty id still goes through handler, just without
                                // google_adid, so verification never waits for an id that cannot
                                // be read.
                                if (!TextUtils.isEmpty(aaid)) {
                                    try {
                                        LogUtils.getInstance().e("is loadAAID" + aaid);

                                        object.put("google_adid", aaid);

                                        data.setJsonObject(object);
                                        data.setSuCode(suCode);
                                        data.setSingType(type);
                                        data.setSuccess(isSuccess);
                                        Message message = handler.obtainMessage();
                                        message.what = 200;
                                        message.obj = data;
                                        handler.sendMessage(message);

                                    } catch (JSONException e) {
                                        // If the id cannot be added, verification runs directly on
                                        // the callback's thread instead of through handler.
                                        verifyAccount(object, signInAcctId, signInUserToken, isSuccess, type, suCode);
                                        e.printStackTrace();
                                    }


                                } else {

                                    data.setJsonObject(object);
                                    data.setSuCode(suCode);
                                    data.setSingType(type);
                                    data.setSuccess(isSuccess);
                                    Message message = handler.obtainMessage();
                                    message.what = 200;
                                    message.obj = data;
                                    handler.sendMessage(message);
                                }
                            }
                        });
                        // Starts the id load; in this branch handleSignInResult returns before
                        // verification begins.
                        util.execute("");
                    }


                } catch (Exception e) {
                    // If anything fails before the request, for example reading preferences,
                    // verification still runs with whatever object holds so far.
                    verifyAccount(object, signInAcctId, signInUserToken, isSuccess, type, suCode);

                    e.printStackTrace();
                }
            }
        } else {
            // A failed sign-in ends a bind too, so the next sign-in result verifies again.
            isBindUserRequest = false;

            // A failed sign-in is recorded as bindFailed with the fixed message "third login
            // error", whether or not a bind was requested.
            if (activity != null) {
                Map<String, Object> eventValue = new HashMap<String,Object>();
                eventValue.put("errorMsg", "third login error");
                EverSDK.getInstance().putAFEventPoint(activity, "bindFailed", eventValue);
            }

            if (loginListener != null) {
                loginListener.onLoginFailed("third login error", callBackData);
            }
        }


        return "";
    }

    private void LogData(String s) {
        Log.e(TAG, s);
    }


    @Override
    public void logout(Activity activity, Object data) {
        super.logout(activity, data);
        signOut();
    }

    @Override
    public void reportGameUser(Activity activity, GameUser gameUser) {
        com.weibo.game.eversdk.general.Log.d("****reportGameUserInfo*****" + gameUser);
    }

    /**
     * 此方法为绑定或者登陆时向服务器发送请求接口
     */

    private void verifyAccount(JSONObject object, String acctId, String userToken, boolean isSuccess, final String type, String suCode) {
        // Adds the signature value from OverseasUtils as keystore, then sends the whole object as
        // one Base64 string. For example, {"google_adid": ..., "keystore": ...} is serialized to
        // text, encoded, and passed next to acctId, userToken, type and suCode.
        String sha1Values = OverseasUtils.getInstance().getSHA1Signature(activity);
        if (object != null) {
            try {
                object.put("keystore", sha1Values);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LogUtils.getInstance().e("object--->" + object.toString() + "---sha1Values---" + sha1Values);

        getRequest().verify(acctId, userToken,
                BASE64Encoder.encode(object.toString().getBytes()), type, suCode, "", new SinaGameUIHttpListener<EverUser>(activity) {
                    @Override
                    public void onFailure(ErrorObject error) {
                        if (activity != null) {
                            String errorMsg = error.getError();
                            Map<String, Object> eventValue = new HashMap<String,Object>();
                            eventValue.put("errorMsg", errorMsg);
                            String errorCode = Integer.toString(error.getError_code());
                            if (!TextUtils.isEmpty(errorCode) && errorCode.startsWith("6")) {
                                EverSDK.getInstance().putAFEventPoint(activity, "netError", eventValue);
                            }
                            EverSDK.getInstance().putAFEventPoint(activity, "loginFailed", eventValue);
                        }
                        LogUtils.getInstance().e("verify---" + error.getError_code());
                        super.onFailure(error);
                        if (!NetUtil.isNetworkAvailable(activity)) {
                            Toast.makeText(activity, R.string.sdk_net_exception, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // For types "1001" and "1003", any code other than 10013 is handled here:
                        // 10120 goes to guestFailNoBind, and every other code reopens the switch
                        // dialog.
                        if ((type.equals("1001") || type.equals("1003")) && error.getError_code() != 10013) {
                            if (error.getError_code() == 10120) {
                                GoogleCombineUserUtils.getInstance(activity).guestFailNoBind(activity, type);
                            } else {
                                LogData("onFailure---11");
                                showSwitchDialog();
                            }
                        }
                        // The listed codes get no extra handling. 10013 shows the authorization
                        // dialog only when a login_type is stored, and 10017 always shows it.
                        // Every path past the network check then reports onLoginFailed with
                        // callBackData.
                        if (error.getError_code() == 10001 ||
                                error.getError_code() == 10010 ||
                                error.getError_code() == 10011 ||
                                error.getError_code() == 10012 ||
                                error.getError_code() == 10100 ||
                                error.getError_code() == 10102 ||
                                error.getError_code() == 10104 ||
                                error.getError_code() == 10105) {

                        } else if (error.getError_code() == 10013) {
                            if (EnjoyPreference.readString(activity, "login_type") != null && EnjoyPreference.readString(activity, "login_type").length() > 0) {
                                LogUtils.getInstance().e("10013");
                                showLoginAuthorization(error);
                            }

                        } else if (error.getError_code() == 10017) {
                            showLoginAuthorization(error);
                        }
                        if (loginListener != null) {
                            loginListener.onLoginFailed(error.getError(), callBackData);
                        }
                    }

                    @Override
                    public void onSuccess(EverUser everuser) {
                        super.onSuccess(everuser);
                        if (activity != null) {
                            EverSDK.getInstance().putAFEventPoint(activity, "loginSuccess", null);
                        }
                        PromptManager.closeCustomDialog();
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        everuser.setUserName("");
                        if (everuser != null) {
                            LogUtils.getInstance().e("verify success----" + everuser.getUserName() + "uid---" + everuser.getUID());
                            String loginTime = EnjoyPreference.readString(activity, "loginTime");
                            if (TextUtils.isEmpty(loginTime)) {
                                loginTime = (System.currentTimeMillis() / 1000) + "";
                                EnjoyPreference.saveString(activity, "loginTime", loginTime);
                            }
                        }
                        JSONObject jsonObject = null;
                        try {
                            // Stored provider data is cleared first so a provider the server no
                            // longer reports does not stay saved. Bad status JSON leaves the data
                            // cleared and isGuest unchanged.
                            GoogleCombineUserUtils.getInstance(activity).clearData(activity);
                            Log.i("ddd==", everuser.getAuthorizeStatus());
                            jsonObject = new JSONObject(everuser.getAuthorizeStatus());
                            if (jsonObject.has("google") || jsonObject.has("facebook")) {
                                isGuest = false;
                                GoogleCombineUserUtils.getInstance(activity).saveDataForSp(activity, jsonObject, everuser);
                            } else {
                                isGuest = true;
                                GoogleCombineUserUtils.getInstance(activity).clearData(activity);
                            }

                        } catch (Exception e) {
                            LogUtils.getInstance().e("e---" + e.toString());
                            e.printStackTrace();
                        }
                        // The new token is what isAutoLogin reads on the next start, so this
                        // account is resumed automatically.
                        isLogin = true;
                        EnjoyPreference.saveString(activity, "uid", everuser.getUID());
                        EnjoyPreference.saveString(activity, "access_token", everuser.getToken());
                        GameInfo.setCurrentEverUser(everuser);
                        String access_tokenCurrent = EnjoyPreference.readString(activity, "access_token");
                        LogUtils.getInstance().e("token===" + !TextUtils.isEmpty(access_tokenCurrent));
                        // When the type is neither "1001" nor "1003" and no new game is starting,
                        // the listener hears success at once. Otherwise SwitchAccountSucessTask
                        // reports logout "0" and then, after two seconds, success with the current
                        // user. For "1001" and "1003", the switch toast shows only when isfirst
                        // has been saved.
                        if (!type.equals("1001") && !type.equals("1003") && !isStartNewGame) {
                            if (loginListener != null) {
                                loginListener.onLoginSuccess(everuser, callBackData);

                            }
                        } else {
                            if (type.equals("1001") || type.equals("1003")) {

                                String isFirst = EnjoyPreferenceSavaInfo.readString(activity, "isfirst");
                                LogUtils.getInstance().e("isFirst---" + isFirst);
                                if (EnjoyPreferenceSavaInfo.readString(activity, "isfirst") != null) {
                                    LogData("is first not null ! null");
                                    Toast.makeText(activity, R.string.sdk_switch_success, Toast.LENGTH_SHORT).show();
                                }

                            }
                            switchAccountSuccessTask();
                        }
                        // A non-null cdata runs GoogleCombineGeneralApi's setUp with this
                        // activity.
                        String cdata = everuser.getCdata();
                        if (cdata != null) {
                            GoogleCombineGeneralApi.getInstance().setUp(activity);
                        }
                        // A user with neither provider bound, who is not starting a new game and
                        // has no saved isfirst, gets isfirst saved as first. Starting a new game
                        // always saves it and clears isStartNewGame. Exceptions here are only
                        // printed.
                        try {
                            JSONObject jsonObject1 = new JSONObject(GameInfo.getCurrentEverUser().getAuthorizeStatus());
                            if ((jsonObject1.has("google") && jsonObject1.getString("google").equals("1")) || (jsonObject.has("facebook") && jsonObject1.getString("facebook").equals("1"))) {


                            } else if (!isStartNewGame && (EnjoyPreferenceSavaInfo.readString(activity, "isfirst") == null || !EnjoyPreferenceSavaInfo.readString(activity, "isfirst").equals("first")) && (EnjoyPreferenceSavaInfo.readString(activity, "isfirst") == null || EnjoyPreferenceSavaInfo.readString(activity, "isfirst").length() == 0)) {
                                LogUtils.getInstance().e("isfrist===null");
                                EnjoyPreferenceSavaInfo.saveString(activity, "isfirst", "first");
                            }
                            if (isStartNewGame) {
                                isStartNewGame = false;
                                EnjoyPreferenceSavaInfo.saveString(activity, "isfirst", "first");
                                LogUtils.getInstance().e("isStartNewGame====");

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                });

    }

    /**
     * Opens the bind-account dialog when more than 86400 seconds (24 hours) have passed since
     * loginTime and no login_type is stored. With no loginTime, diffTime stays 0, so guestTime
     * equals the current epoch seconds and the dialog opens. For example, loginTime 1000 and a
     * current time of 90000 give 89000, which is more than 86400. loginTime must be numeric, or
     * Long.parseLong throws.
     */
    public void guestLoginTips(Activity activity) {

        long currentTime = System.currentTimeMillis() / 1000;
        String loginTime = EnjoyPreference.readString(activity, "loginTime");
        long diffTime = 0;
        if (!TextUtils.isEmpty(loginTime)) {
            diffTime = Long.parseLong(loginTime);

        }

        long guestTime = currentTime - diffTime;


        String loginType = EnjoyPreference.readString(activity, "login_type");
        if (guestTime > 24 * 60 * 60 && TextUtils.isEmpty(loginType)) {
            bindAccount(activity);
        }
        LogUtils.getInstance().e("isGuest---loginTime==" + loginTime + "guestTime==" + guestTime + "diffTime==" + diffTime + "loginType==" + loginType);
    }

    /**
     * Same bind-account dialog as the one opened from showBindDialog, but it first closes any open
     * dialog. It stamps loginTime with the current seconds, which restarts the 24-hour wait in
     * guestLoginTips.
     */
    private void bindAccount(final Activity activity) {
        PromptManager.closeCustomDialog();
        if (activity != null) {
            operation = "";
            View loginView = View.inflate(activity,
                    R.layout.sina_sdk_bind_account, null);

            RelativeLayout rl_bind_facebook = (RelativeLayout) loginView.findViewById(R.id.rl_bind_facebook);
            RelativeLayout rl_bind_google = (RelativeLayout) loginView.findViewById(R.id.rl_bind_google);
            final TextView tv_facebook_isbind = (TextView) loginView.findViewById(R.id.tv_facebook_isbind);
            final TextView tv_google_isbind = (TextView) loginView.findViewById(R.id.tv_google_isbind);
            final TextView tv_google_bind_name = (TextView) loginView.findViewById(R.id.tv_google_bind_name);
            final TextView tv_facebook_bind_name = (TextView) loginView.findViewById(R.id.tv_facebook_bind_name);
            PromptManager.showCustomDialog(activity, loginView, Gravity.CENTER, Gravity.CENTER);
            EnjoyPreference.saveString(activity, "loginTime", (System.currentTimeMillis() / 1000) + "");
            RelativeLayout rl_cancel = (RelativeLayout) loginView
                    .findViewById(R.id.rl_cancel);
            rl_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    PromptManager.closeCustomDialog();
                }
            });

            if (GameInfo.getCurrentEverUser() != null && GameInfo.getCurrentEverUser().getAuthorizeStatus() != null) {


                try {
                    JSONObject jsonObject = new JSONObject(GameInfo.getCurrentEverUser().getAuthorizeStatus());
                    if (jsonObject.has("google") && jsonObject.getString("google").equals("1")) {


                        if (EnjoyPreference.readString(activity, "google_name") != null && EnjoyPreference.readString(activity, "google_name").length() > 0) {
                            tv_google_bind_name.setVisibility(View.VISIBLE);
                            tv_google_bind_name.setText(EnjoyPreference.readString(activity, "google_name"));
                        }

                        tv_google_isbind.setText(R.string.sdk_account_unbind);
                        tv_google_isbind.setTextColor(activity.getResources().getColor(R.color.sdk_color_common_gray));


                    } else {

                        rl_bind_google.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                PromptManager.closeCustomDialog();
                                Auth.GoogleSignInApi.signOut(GoogleCombineGeneralApi.mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                                    @Override
                                    public void onResult(@NonNull Status status) {
                                        if (status.isSuccess() && loginListener != null) {

                                            isBindUserRequest = true;

                                            Auth.GoogleSignInApi.signOut(GoogleCombineGeneralApi.mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                                                @Override
                                                public void onResult(@NonNull Status status) {
                                                    EverSDK.getInstance().login(activity, "1");
                                                }
                                            });

                                        }
                                    }
                                });
                            }
                        });

                    }

                    if (jsonObject.has("facebook") && jsonObject.getString("facebook").equals("1")) {


                        if (EnjoyPreference.readString(activity, "facebook_name") != null && EnjoyPreference.readString(activity, "facebook_name").length() > 0) {
                            tv_facebook_bind_name.setVisibility(View.VISIBLE);
                            tv_facebook_bind_name.setText(EnjoyPreference.readString(activity, "facebook_name"));
                        }

                        tv_facebook_isbind.setText(R.string.sdk_account_unbind);
                        tv_facebook_isbind.setTextColor(activity.getResources().getColor(R.color.sdk_color_common_gray));

                    } else {
                        // Here this is the outer object, since the call is not inside an anonymous
                        // class, so it becomes the Facebook login listener.
                        LoginManager.setFaceBookLoginParams(activity, rl_bind_facebook, null, this, true);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }



            } else {
                rl_bind_google.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PromptManager.closeCustomDialog();
                        Auth.GoogleSignInApi.signOut(GoogleCombineGeneralApi.mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                            @Override
                            public void onResult(@NonNull Status status) {
                                if (status.isSuccess() && loginListener != null) {

                                    isBindUserRequest = true;
                                    executeLogin();
                                }
                            }
                        });
                    }
                });
                LoginManager.setFaceBookLoginParams(activity, rl_bind_facebook, null, this, true);

            }
        }
    }


    /**
     * doInBackground does nothing; onPostExecute starts EverSDK login with "1" using the shared
     * activity.
     */
    protected class LoginTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            LogUtils.getInstance().e("login--->myTask");
            EverSDK.getInstance().login(activity, "1");
        }
    }

    /**
     * doInBackground tells the listener onLogout("0") and then sleeps 2000 ms. onPostExecute then
     * reports success with GameInfo's current user and callBackData, so the listener always sees a
     * logout before the new login.
     */
    protected class SwitchAccountSucessTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {


            try {
                if (loginListener != null) {
                    loginListener.onLogout("0");
                }
                Thread.sleep(2000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {


            if (loginListener != null) {
                loginListener.onLoginSuccess(GameInfo.getCurrentEverUser(), callBackData);
            }


        }
    }

    /**
     * doInBackground initializes LoginManager and logs out any current Facebook access token.
     * onPostExecute then branches on isBindUserRequest. A bind with the stored login_type
     * "facebook" goes straight to handleSignInResult with type "1003" and empty credentials
     * through the shared instance. Every other case starts a Facebook login asking for
     * public_profile.
     */
    protected class FaceBookTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {


            try {
                LoginManager.initialize(activity);
                if (AccessToken.getCurrentAccessToken() != null) {
                    com.facebook.login.LoginManager.getInstance().logOut();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            {
                LogUtils.getInstance().e("isbindUserRequest---" + isBindUserRequest);
                if (isBindUserRequest) {
                    LogUtils.getInstance().e("onPostExecute--->");
                    if (EnjoyPreference.readString(activity, "login_type") != null && EnjoyPreference.readString(activity, "login_type").length() > 0) {
                        if (EnjoyPreference.readString(activity, "login_type").equals("facebook")) {
                            getInstance().handleSignInResult("", "", true, "1003", "");
                        } else {
                            com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));

                        }
                    } else {
                        com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
                    }

                } else {
                    com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));


                }


            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object, so
     * message 200 is handled there. It resumes verifyAccount with the LoginData built in the
     * advertising-id callback. signInAcctId and signInUserToken are read when the message is handled, not
     * when it was sent.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                LoginData data = (LoginData) msg.obj;
                // A message without LoginData is ignored, so no verify runs for it.
                if (data != null) {
                    JSONObject object = data.getJsonObject();
                    String suCode = data.getSuCode();
                    String type = data.getSingType();
                    boolean isSuccess = data.isSuccess();
                    verifyAccount(object, signInAcctId, signInUserToken, isSuccess, type, suCode);
                }


            }
        }
    };
}
