// Stand-in for the QuickGame platform SDK's binding state (the platform is not rebuilt).
package com.quickgame.android.sdk.bean;

public class QGUserBindInfo {

    private final boolean bindGoogle;
    private final boolean bindFacebook;

    public QGUserBindInfo(boolean bindGoogle, boolean bindFacebook) {
        this.bindGoogle = bindGoogle;
        this.bindFacebook = bindFacebook;
    }

    public boolean isBindFacebook() {
        return bindFacebook;
    }

    public boolean isBindGoogle() {
        return bindGoogle;
    }
}
