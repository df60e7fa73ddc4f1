/*
 * Like CustomDialog: a Dialog with a caller-chosen theme whose content is the view given at
 * construction.
 */
package com.weibo.game.facebook.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog showing the given view; its theme gives it a transparent window.
 */
public class CustomTransParentDialog extends Dialog {

    public CustomTransParentDialog(Context context, int theme, View view) {
        super(context, theme);
        setContentView(view);
    }
}
