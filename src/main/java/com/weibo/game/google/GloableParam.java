/*
 * A static holder whose context stays null until assigned; the last assignment wins.
 */
package com.weibo.game.google;

import android.content.Context;

/**
 * The activity of the latest login.
 */
public class GloableParam {

    public static Context context;
}
