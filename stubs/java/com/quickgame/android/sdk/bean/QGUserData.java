// Stand-in for the QuickGame platform SDK's account (the platform is not rebuilt): the guest
// account the stand-in creates.
package com.quickgame.android.sdk.bean;

public class QGUserData {

    private final String uid;
    private final String token;

    public QGUserData(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    /** How the account signed in: the stand-in signs in guests only. */
    public String getOpenType() {
        return "guest";
    }

    public String getToken() {
        return token;
    }

    public boolean isGuest() {
        return true;
    }

    public String getUserName() {
        return "Guest" + uid;
    }
}
