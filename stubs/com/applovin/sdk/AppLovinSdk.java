// Stand-in for the AppLovin SDK class: its version only.
package com.applovin.sdk;

public class AppLovinSdk {
    public static final String VERSION = "12.0.0-standin";
}
