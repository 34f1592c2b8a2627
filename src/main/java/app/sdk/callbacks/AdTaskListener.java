/*
 * Declares nothing beyond SdkCallback, serving only as a separate named type.
 */
package app.sdk.callbacks;

import callbackbase.SdkCallback;

public interface AdTaskListener extends SdkCallback {

}
