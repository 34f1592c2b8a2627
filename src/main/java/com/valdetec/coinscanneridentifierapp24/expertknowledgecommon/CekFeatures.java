/*
 * Reports the feature as enabled; isEnabled returns true unconditionally.
 */
package com.valdetec.coinscanneridentifierapp24.expertknowledgecommon;

public abstract class CekFeatures {
    public static boolean isEnabled() {
        return true;
    }
}
