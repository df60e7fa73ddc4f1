// Stand-in for the QuickGame platform SDK's login state (the platform is not rebuilt):
// 1 success, 2 cancel, 3 error.
package com.quickgame.android.sdk.model;

public class QGUserHolder {

    private final int stateCode;

    public QGUserHolder(int stateCode) {
        this.stateCode = stateCode;
    }

    public int getStateCode() {
        return stateCode;
    }
}
