/*
 * Declares one invoke taking self plus four Object arguments, returning Object.
 */
package app.sdk.callbacks;

import callbackbase.SdkCallback;

public interface FiveArgInvoker extends SdkCallback {
    Object invoke(Object self, Object arg0, Object arg1, Object arg2, Object arg3);
}
