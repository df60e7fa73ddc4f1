/*
 * A pass-through activity: onCreate starts GPSinaUnityPlayerActivity and finishes itself, so it
 * leaves no screen of its own on the back stack.
 */
package com.weibo.game.google.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixderia.idlePrimitive.GPSinaUnityPlayerActivity;

/**
 * Opened by the splash: opens the game and finishes.
 */
public class TestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, GPSinaUnityPlayerActivity.class));
        finish();
    }
}
