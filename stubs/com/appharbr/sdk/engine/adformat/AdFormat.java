// Stand-in for AppHarbr's AdFormat.
package com.appharbr.sdk.engine.adformat;

public enum AdFormat { INTERSTITIAL, REWARDED, SPLASH_SCREEN, BANNER }
