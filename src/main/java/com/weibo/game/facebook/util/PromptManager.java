/*
 * Keeps two static dialog slots and shows custom views in them. One is a positioned input dialog
 * that brings up the soft keyboard; the other is a transparent dialog with gravity chosen by the
 * caller. Each slot holds only the last dialog created. The close methods act on that dialog and
 * do nothing when it is null or already hidden.
 */
package com.weibo.game.facebook.util;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixderia.idlePrimitive.R;
import com.weibo.game.facebook.view.CustomDialog;
import com.weibo.game.facebook.view.CustomTransParentDialog;

public class PromptManager
{
    private static CustomDialog customDialog;
    private static CustomTransParentDialog commonDialog;

    private static String TAG = "PromptManager";

    /**
     * xpixel and ypixel are offsets from the screen center, since gravity is CENTER. For example,
     * 0 and -100 place the dialog 100 pixels above center.
     */
    public static CustomDialog showCustomDialog(Context context, View view, int xpixel, int ypixel)
    {
        Log.e(TAG, "showCustomDialog===>");
        // Every call creates a new dialog and replaces the stored one, closing it first if shown.
        closeCustomDialog();
        customDialog = new CustomDialog(context, R.style.MyDialogStyle, view);
        // Clearing the alternate-focus flag before show lets the window take the input method for
        // text fields in the view.
        customDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Window dialogWindow = customDialog.getWindow();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.x = xpixel;
        lp.y = ypixel;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        customDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.show();
        Log.e(TAG, "showCustomDialog===>isShow");
        // After show, the flags are cleared again on the live window and the keyboard is asked to
        // appear, so focus goes to the dialog's input.
        customDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        customDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        Log.e(TAG, "showCustomDialog===>end");
        return customDialog;
    }

    /**
     * While one is visible, a second call keeps the first and discards the new view. The dialog is
     * canceled by an outside touch only when isCancelable is true.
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
            commonDialog.dismiss();

    }

    public static void closeCustomDialog()
    {
        if (customDialog != null && customDialog.isShowing())
            customDialog.dismiss();
    }
}
