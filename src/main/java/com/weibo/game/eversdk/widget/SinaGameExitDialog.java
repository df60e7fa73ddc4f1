/*
 * Shows an exit-confirmation prompt and reports the user's choice to one registered listener. The
 * layout and strings are looked up by name through ResUtil. The constructor inflates the layout,
 * wires both buttons and sizes the window. Both buttons end in dismiss, which chooses onConfirm or
 * onCancel from the confirm flag. Only the confirm button sets that flag, and show clears it.
 * Register the listener before the dialog can be dismissed, or the outcome is dropped.
 */
package com.weibo.game.eversdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weibo.game.eversdk.utils.ResUtil;

public class SinaGameExitDialog extends Dialog
{
    private TextView mExitMsgTv;

    private Button mConfirmButton;

    private Button mCancelButton;

    private SinaGameExitListener sinaGameExitListener;

    public interface SinaGameExitListener
    {
        void onConfirm();

        void onCancel();
    }

    /**
     * Set only by the confirm button and read by dismiss. A back press or an outside touch leaves
     * it false, so those count as a cancel.
     */
    private boolean confirm = false;

    public SinaGameExitDialog(Context context)
    {
        // setParameter later replaces this theme's window background with a transparent one.
        super(context, android.R.style.Theme_Dialog);
        setContentView(ResUtil.getLayout(context, "sina_game_ever_exit_dialog"));
        initView();
        setParameter();
    }

    private void initView()
    {
        mExitMsgTv = (TextView)findViewById(ResUtil.getId(getContext(), "sina_game_exit_confirmtext_view"));

        mConfirmButton = (Button)findViewById(ResUtil.getId(getContext(), "sina_game_exit_confirm_button"));
        mCancelButton = (Button)findViewById(ResUtil.getId(getContext(), "sina_game_exit_cancel_button"));

        mExitMsgTv.setText(ResUtil.getStringID(getContext(), "sina_game_exit_confirm"));
        mConfirmButton.setText(ResUtil.getString(getContext(), "sina_game_exit_button_exit"));
        mCancelButton.setText(ResUtil.getStringID(getContext(), "sina_game_exit_button_cancel"));

        mConfirmButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The flag must be set before dismiss, because dismiss reads it to choose
                // onConfirm.
                confirm = true;
                dismiss();
            }
        });

        mCancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

    }

    public void setSinaGameExitListener(SinaGameExitListener sinaGameExitListener)
    {
        this.sinaGameExitListener = sinaGameExitListener;
    }

    private void setParameter()
    {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // 设置window背景
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Outside portrait, limit the dialog to half the screen width
        if (getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
        {
            // Example: on a screen 1920 pixels wide in landscape, the root layout gets 960 pixels.
            // In portrait the layout keeps its own width.
            LinearLayout mainLineLayout = (LinearLayout)findViewById(ResUtil.getId(getContext(), "sina_game_exit_dialog_linerlayout"));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mainLineLayout.getLayoutParams();
            DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
            int screenWidth = displayMetrics.widthPixels;
            params.width = (int)((float)screenWidth * 0.5f);
            mainLineLayout.setLayoutParams(params);
        }
    }

    /**
     * Runs for every dismissal, including a cancel by the back key or an outside touch, since
     * Dialog.cancel ends in dismiss. The window closes first, then the listener, if set, gets one
     * of its two callbacks.
     */
    @Override
    public void dismiss()
    {
        super.dismiss();
        if (confirm)
        {
            if (sinaGameExitListener != null)
            {
                sinaGameExitListener.onConfirm();
            }
        }
        else
        {
            if (sinaGameExitListener != null)
            {
                sinaGameExitListener.onCancel();
            }
        }
    }

    /**
     * Clearing the flag after each show lets one instance be reused, so a confirm from an earlier
     * showing is not reported again.
     */
    @Override
    public void show()
    {
        super.show();
        confirm = false;
    }
}
