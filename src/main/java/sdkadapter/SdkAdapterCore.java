package sdkadapter;

/**
 * Base of the SDK adapters that wrap an SDK core; adds no members.
 */
public abstract class SdkAdapterCore {

}
