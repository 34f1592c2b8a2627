/*
 * Declares one invoke taking self plus three Object arguments, returning Object.
 */
package app.sdk.callbacks;

import callbackbase.SdkCallback;

public interface FourArgInvoker extends SdkCallback {
    Object invoke(Object self, Object arg0, Object arg1, Object arg2);
}
