// Stand-in for AppHarbr's AdSdk: the ad networks it knows, each with an id.
package com.appharbr.sdk.engine;

public enum AdSdk {
    AMAZON, APPLOVIN, FACEBOOK, MYTARGET, UNITY, PANGLE, OGURY, FYBER, ADMOB, BIGO_ADS,
    MINTEGRAL, IRONSOURCE, ADCOLONY, YANDEX, VUNGLE, TAPJOY, MOBFOX, CHARTBOOST, INMOBI, GAM;

    public int getId() {
        return ordinal() + 1;
    }
}
