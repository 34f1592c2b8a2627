/*
 * Declares one invoke taking self plus one Object argument, returning Object.
 */
package app.sdk.callbacks;

import callbackbase.SdkCallback;

public interface TwoArgInvoker extends SdkCallback {
    Object invoke(Object self, Object arg0);
}
