package sdkadapter;

/**
 * Base of an SDK adapter.
 */
public abstract class SdkAdapterCore {
}
