/*
 * A Dialog with the given theme whose content is the view passed in, set at construction.
 */
package com.weibo.game.facebook.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog showing the given view.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme, View view) {
        super(context, theme);
        setContentView(view);
    }
}
