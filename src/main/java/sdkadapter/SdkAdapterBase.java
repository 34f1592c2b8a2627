package sdkadapter;

/**
 * Base of the SDK adapters; adds no members.
 */
public abstract class SdkAdapterBase {

}
