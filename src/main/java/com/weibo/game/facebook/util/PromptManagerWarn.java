package com.weibo.game.facebook.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixderia.idlePrimitive.R;
import com.weibo.game.facebook.view.CustomDialog;
import com.weibo.game.facebook.view.CustomTransParentDialog;

/**
 * Same behaviour as PromptManager, but with its own static fields, so its dialogs open and close
 * independently of that class's.
 */
public class PromptManagerWarn
{
    private static CustomDialog myDialog;
    private static CustomTransParentDialog customDialog;

    public static CustomDialog showCustomDialog(Context context, View view, int xpixel, int ypixel)
    {
        myDialog = new CustomDialog(context, R.style.MyDialogStyle, view);
        myDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Window dialogWindow = myDialog.getWindow();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.x = xpixel;
        lp.y = ypixel;
        lp.gravity = Gravity.CENTER;
        // x and y shift the window by that many pixels from the centre; 0 and 0 keep it centred.
        dialogWindow.setAttributes(lp);
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        myDialog.show();
        // Clearing these flags after show() lets the window take focus so the soft keyboard can be
        // shown.
        myDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        myDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return myDialog;
    }

    public static synchronized void showCommonDialog(Context context, View view, int gravity, boolean isCancelable)
    {
        // Ignores the call while the previous common dialog is still showing.
        if (customDialog != null && customDialog.isShowing())
        {
            return;
        }
        customDialog = new CustomTransParentDialog(context, R.style.transparentDialog, view);

        Window dialogWindow = customDialog.getWindow();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.gravity = gravity;
        dialogWindow.setAttributes(lp);
        customDialog.setCanceledOnTouchOutside(isCancelable);
        customDialog.show();

    }

    /**
     * Acts on the transparent common dialog only.
     */
    public static void closeMyCustomDialog()
    {
        if (customDialog != null && customDialog.isShowing())
        {
            customDialog.dismiss();
        }
    }

    public static void closeCustomDialog()
    {
        if (myDialog != null && myDialog.isShowing())
        {
            myDialog.dismiss();
        }
    }
}
