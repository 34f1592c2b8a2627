package sdkadapter;

/**
 * Base of an ad SDK adapter.
 */
public abstract class SdkAdapterBase extends SdkAdapterCore {
}
