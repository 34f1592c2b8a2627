// Stand-in for Adjust's OnIsEnabledListener.
package com.adjust.sdk;

public interface OnIsEnabledListener {
    void onIsEnabledRead(boolean isEnabled);
}
