/*
 * Holds the currency and currency unit for AppsFlyer payment events in one synchronized, lazily
 * created instance. Both values start null, and this class has setters only.
 */
package com.weibo.game.eversdk;

/**
 * Description: AppsFlyer支付打点的货币设置
 */
public class AFPayInfo {

    private static AFPayInfo instance;

    private String currency;
    private String currencyUnit;

    public static synchronized AFPayInfo getInstance() {
        if (instance == null) {
            instance = new AFPayInfo();
        }
        return instance;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrencyUnit(String currencyUnit) {
        this.currencyUnit = currencyUnit;
    }
}
