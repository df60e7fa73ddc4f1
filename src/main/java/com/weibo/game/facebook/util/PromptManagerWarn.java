/*
 * Mirrors PromptManager with its own two static slots, so dialogs shown here close only through
 * this class's close methods. Unlike that class, showCustomDialog does not close an earlier custom
 * dialog before replacing the stored one, and nothing is logged.
 */
package com.weibo.game.facebook.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixderia.idlePrimitive.R;
import com.weibo.game.facebook.view.CustomDialog;
import com.weibo.game.facebook.view.CustomTransParentDialog;

public class PromptManagerWarn
{
    private static CustomDialog customDialog;
    private static CustomTransParentDialog commonDialog;

    public static CustomDialog showCustomDialog(Context context, View view, int xpixel, int ypixel)
    {
        // The reference is overwritten at once, so a previous custom dialog that is still showing
        // can no longer be reached by closeCustomDialog.
        customDialog = new CustomDialog(context, R.style.MyDialogStyle, view);
        customDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Window dialogWindow = customDialog.getWindow();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.x = xpixel;
        lp.y = ypixel;
        lp.gravity = Gravity.CENTER;
        // Offsets are measured from the screen center because gravity is CENTER. The focus flags
        // are cleared before and after show so the window can take the soft keyboard it then
        // requests.
        dialogWindow.setAttributes(lp);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        customDialog.show();
        customDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        customDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return customDialog;
    }

    /**
     * Returns early while the stored transparent dialog is visible, so only one shows at a time
     * from this class.
     */
    public static synchronized void showCommonDialog(Context context, View view, int gravity, boolean isCancelable)
    {
        if (commonDialog != null && commonDialog.isShowing())
        {
            return;
        }
        commonDialog = new CustomTransParentDialog(context, R.style.transparentDialog, view);

        Window dialogWindow = commonDialog.getWindow();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.gravity = gravity;
        dialogWindow.setAttributes(lp);
        commonDialog.setCanceledOnTouchOutside(isCancelable);
        commonDialog.show();

    }

    public static void closeMyCustomDialog()
    {
        if (commonDialog != null && commonDialog.isShowing())
        {
            commonDialog.dismiss();
        }
    }

    public static void closeCustomDialog()
    {
        if (customDialog != null && customDialog.isShowing())
        {
            customDialog.dismiss();
        }
    }
}
