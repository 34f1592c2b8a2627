/*
 * Adds no members; it only re-exposes SdkAdapterCore as an abstract base.
 */
package app.adapter.base;

import sdkadapter.SdkAdapterCore;

public abstract class BaseSdkAdapter extends SdkAdapterCore {

}
