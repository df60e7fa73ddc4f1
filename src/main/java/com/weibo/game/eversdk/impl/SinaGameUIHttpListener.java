/*
 * An HttpListener that shows a modal spinner on the activity when a request starts and dismisses
 * it on either success or failure.
 */
package com.weibo.game.eversdk.impl;

import android.app.Activity;
import android.app.ProgressDialog;

import com.weibo.game.network.other.ErrorObject;
import com.weibo.game.network.other.HttpListener;

/**
 * Description: 请求期间在Activity上显示进度框，结果返回后关闭
 */
public class SinaGameUIHttpListener<T> implements HttpListener<T> {

    private final Activity mActivity;
    private ProgressDialog mProgressDialog;

    public SinaGameUIHttpListener(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onStart() {
        // A finishing or null activity gets no dialog, so dismissProgress later finds null and
        // does nothing.
        if (mActivity != null && !mActivity.isFinishing()) {
            // No title or message, indeterminate, and not cancelable, so the user can't dismiss it
            // while the request runs.
            mProgressDialog = ProgressDialog.show(mActivity, null, null, true, false);
        }
    }

    @Override
    public void onSuccess(T result) {
        dismissProgress();
    }

    @Override
    public void onFailure(ErrorObject error) {
        dismissProgress();
    }

    private void dismissProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a later onStart starts from a clean
        // field.
        mProgressDialog = null;
    }
}
