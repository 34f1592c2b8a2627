package adapters;

/**
 * An attribution SDK adapter: hands the SDK's user id to the ad SDK's store.
 */
public interface AdapterContract {
    void syncUserId();

    String getSdkVersion();

    String getAdapterVersion();
}
