/*
 * An AsyncTask whose doInBackground reads the advertising id for the given activity and reports it
 * to the listener. setListener has to come before execution, since the listener is read once, in
 * the background.
 */
package com.weibo.game.google.util;

import android.app.Activity;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.weibo.game.google.interf.CommonAAIDListener;
import com.weibo.game.resource.AsyncTask;

/**
 * Reads the Google advertising id on a worker thread, as the ads library requires, and hands it
 * to the listener there (null when it can't be read).
 */
public class AAIDUtil extends AsyncTask<String, Integer, String> {

    private Activity activity;
    private CommonAAIDListener listener;

    public AAIDUtil(Activity activity) {
        this.activity = activity;
    }

    public void setListener(CommonAAIDListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        String aaid = null;
        try {
            // Any exception leaves aaid null, and the listener still receives that null.
            aaid = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listener != null) {
            // Called on the worker thread, so a listener that touches the UI has to post to the
            // main thread itself.
            listener.loadAAID(aaid);
        }
        return aaid;
    }
}
