// Stand-in for the IronSource ads SDK's init callback (ad services are not rebuilt).
package com.ironsource.mediationsdk.sdk;

public interface InitializationListener {
    void onInitializationComplete();
}
