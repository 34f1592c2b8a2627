/*
 * Adds no members; it only re-exposes SdkAdapterBase as this package's base.
 */
package app.adapter.base;

import sdkadapter.SdkAdapterBase;

public abstract class BaseAdapter extends SdkAdapterBase {

}
