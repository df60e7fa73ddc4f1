/*
 * Shows a game-version prompt whose confirm button opens an update URL in an external viewer. The
 * constructor sets the layout, wires both buttons and makes the dialog ignore the back key.
 * setData must then supply the activity and version before confirm can act, and the version's
 * update value decides whether the cancel button is offered.
 */
package com.weibo.game.google.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixderia.idlePrimitive.R;
import com.weibo.game.eversdk.core.GameVersion;

public class VerifyGameVersionDialog extends Dialog {

    private Activity activity;
    //点击确定时调转跳转requestCode
    private static final int RESULT = 200;
    private Context mContext;
    //弹窗布局容器
    private LinearLayout gameVerifyDialogll;
    //确定按钮
    private Button btnGameConfirm;
    //取消按钮
    private Button btnGameCancle;
    //弹窗提示信息
    private TextView sinaGameVerifyText;
    //游戏版本更新信息实体类
    private GameVersion gameVersion;

    public VerifyGameVersionDialog(@NonNull Context context) {
        super(context,R.style.Dialog);
        setContentView(R.layout.sina_game_ever_verify_version);
        this.mContext=context;
        initView();
        // With cancelling turned off, only the cancel button's dismiss closes the dialog; the
        // confirm button never dismisses it.
        setCancelable(false);
    }

    private void initView(){
        gameVerifyDialogll = (LinearLayout) findViewById(R.id.sina_game_verify_dialog_linerlayout);
        btnGameConfirm = (Button) findViewById(R.id.sina_game_verify_confirm_button);
        btnGameCancle = (Button) findViewById(R.id.sina_game_verify_cancel_button);
        sinaGameVerifyText = (TextView) findViewById(R.id.sina_game_verify_confirmtext_view);
        btnGameCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VerifyGameVersionDialog.this.dismiss();
            }
        });
        // Needs setData to have run with a non-null activity. A null version or an empty URL makes
        // the tap do nothing.
        btnGameConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //弹窗中点击更新按钮
                if(gameVersion!=null){
                    String updateUrl = gameVersion.getUpdateUrl();
                    if(!TextUtils.isEmpty(updateUrl)){
                        Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Launches through the activity, so any result reaches that activity's
                        // onActivityResult tagged with RESULT, 200.
                        activity.startActivityForResult(mIntent, RESULT);
                    }
                }
            }
        });

    }

    public void setData(Activity activity, GameVersion data) {
        this.activity=activity;
        // The activity is stored even when data is null, and gameVersion then keeps its earlier
        // value.
        if (data != null) {
            this.gameVersion=data;
            String msg = data.getMsg();//getMsg传入的弹窗文本内容
            // An empty message leaves the layout's default text in place.
            if (!TextUtils.isEmpty(msg)) {
                sinaGameVerifyText.setText(msg);
            }
            int update = data.getUpdate();
            // Update 3 hides cancel, which leaves no button that closes the dialog, and 2 shows
            // it. Any other value leaves the button's current visibility unchanged.
            if (update == 3) {
                btnGameCancle.setVisibility(View.GONE);
            }
            if (update == 2) {
                btnGameCancle.setVisibility(View.VISIBLE);
            }
        }
    }
}
