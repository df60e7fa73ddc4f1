/*
 * Shows a login-choice dialog with Facebook and Google sign-in rows and a mail contact row, and
 * marks which account type the error object's data reports as bound. Callers set the activity,
 * error object and login listener, then show the dialog. On the first show, onCreate builds the
 * window from the activity's context and then updates the bound-account labels. Facebook login is
 * handed to LoginManager with this dialog as its state listener, and that listener's error
 * callback is passed on to the login listener.
 */
package com.weibo.game.google.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.ixderia.idlePrimitive.R;
import com.weibo.game.eversdk.core.AuthorizationData;
import com.weibo.game.eversdk.core.EverSDK;
import com.weibo.game.eversdk.interfaces.listener.IEverLoginListener;
import com.weibo.game.facebook.LogInStateListener;
import com.weibo.game.facebook.LoginManager;
import com.weibo.game.facebook.bean.User;
import com.weibo.game.google.api.GoogleCombineGeneralApi;
import com.weibo.game.google.util.LogUtils;
import com.weibo.game.network.other.ErrorObject;

public class AuthorizationDialog extends Dialog implements LogInStateListener {

    /**
     * Supplies the context for inflating the layout, for LoginManager, for the EverSDK login and
     * for the mail intent; onCreate reads it, so setActivity must be called before the first show.
     */
    private Activity activity;
    private RelativeLayout rlBindFb;
    private RelativeLayout rlBindGoogle;
    private RelativeLayout rlContactUs;
    private ErrorObject errorObject;
    private TextView tvFacebookLasted, tvGoogleLasted;
    private ImageView ivCancle;
    /**
     * Receives the Facebook login errors forwarded by OnLoginError; it may stay null, and errors
     * are then dropped.
     */
    private IEverLoginListener loginListener;

    public AuthorizationDialog(@NonNull Context context) {
        super(context,R.style.MyDialogStyle);
    }

    public void setActivity(Activity activity){
        this.activity=activity;
    }

    public void setErrorObject(ErrorObject errorObject){
        this.errorObject=errorObject;
    }

    public void setLoginListener(IEverLoginListener loginListener){
        this.loginListener=loginListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are built from the activity passed to setActivity, not from the dialog's own
        // context. setData must come after this because it writes to the labels found here.
        initView(activity);
        setData();
    }

    private void initView(Context context){
        View contentView = View.inflate(context, R.layout.sina_sdk_login_authorization, null);
        rlBindFb = (RelativeLayout) contentView.findViewById(R.id.rl_bind_facebook);
        tvFacebookLasted = (TextView) contentView.findViewById(R.id.tv_facebook_lasted);
        rlBindGoogle = (RelativeLayout) contentView.findViewById(R.id.rl_bind_google);
        tvGoogleLasted = (TextView) contentView.findViewById(R.id.tv_google_lasted);
        rlContactUs = contentView.findViewById(R.id.contact_us_rl);

        // Hands the Facebook row and this dialog, as LogInStateListener, to LoginManager; no click
        // listener is set on that row in this class.
        LoginManager.setFaceBookLoginParams(activity,rlBindFb,null,this,false);
        ivCancle = (ImageView) contentView.findViewById(R.id.login_iv_cancle);
        ivCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rlBindGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signs out of the shared Google client first. The EverSDK login starts only once
                // the sign-out result arrives, and its status is not checked.
                Auth.GoogleSignInApi.signOut(GoogleCombineGeneralApi.mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status status) {
                        EverSDK.getInstance().login(activity,"1");
                    }
                });
            }
        });
        rlContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
                    mailIntent.setData(Uri.parse("mailto:contact@mail.example"));
                    mailIntent.putExtra(Intent.EXTRA_SUBJECT,activity.getResources().getString(R.string.sina_login_tips_email_title));
                    mailIntent.putExtra(Intent.EXTRA_TEXT,activity.getResources().getString(R.string.sina_login_tips_email_content));
                    // Starts the mail app only if some activity can handle the intent, since
                    // startActivity throws ActivityNotFoundException otherwise.
                    if (mailIntent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(mailIntent);
                    }
                }
            }
        });

        Window window = getWindow();
        //设置宽度和显示位置
        window.setGravity(Gravity.CENTER);
        //设置点击内容之外的时候dialog不消失
        setCanceledOnTouchOutside(false);
        //设置自定义view
        window.setContentView(contentView);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The width is fixed at 900 pixels whatever the screen size, and the height follows the
        // content.
        attributes.width = 900;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);

    }

    private void setData(){
        // A null error object or null data hides both labels; INVISIBLE keeps their layout space,
        // so the rows do not shift.
        if(errorObject!=null){
            AuthorizationData data = errorObject.getData();
            LogUtils.getInstance().e("errorObj is not null");
            if(data!=null){
                String google = data.getGoogle();
                String facebook = data.getFacebook();
                LogUtils.getInstance().e("google-->"+google+"-->facebook-->"+facebook );
                // Google takes priority. For example, if both google and facebook are non-empty,
                // only the Google label shows; if google is empty and facebook is set, only the
                // Facebook label shows; if both are empty, both labels are hidden.
                if(!TextUtils.isEmpty(google)){
                   //绑定了
                    tvGoogleLasted.setVisibility(View.VISIBLE);
                    tvFacebookLasted.setVisibility(View.INVISIBLE);
                }else if(!TextUtils.isEmpty(facebook)){
                    //绑定了
                    tvGoogleLasted.setVisibility(View.INVISIBLE);
                    tvFacebookLasted.setVisibility(View.VISIBLE);
                }else{
                    //未绑定
                    tvGoogleLasted.setVisibility(View.INVISIBLE);
                    tvFacebookLasted.setVisibility(View.INVISIBLE);
                }
            }else{
                //未绑定
                tvGoogleLasted.setVisibility(View.INVISIBLE);
                tvFacebookLasted.setVisibility(View.INVISIBLE);
            }
        }else{
            //未绑定
            tvGoogleLasted.setVisibility(View.INVISIBLE);
            tvFacebookLasted.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void OnLoginSuccess(User user, String platform){

    }

    @Override
    public void OnLoginError(String errinfo) {
        // Forwards the Facebook error text together with the fixed type "type1"; nothing happens
        // if no listener was set.
        if(loginListener!=null){
            loginListener.onLoginFailed(errinfo,"type1");
        }
    }
}
