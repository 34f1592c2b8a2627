/*
 * Declares one invoke taking self plus two Object arguments, returning Object.
 */
package app.sdk.callbacks;

import callbackbase.SdkCallback;

public interface ThreeArgInvoker extends SdkCallback {
    Object invoke(Object self, Object arg0, Object arg1);
}
