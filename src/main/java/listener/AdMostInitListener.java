package listener;

/**
 * Told once how the ad SDK's initialization ended.
 */
public interface AdMostInitListener {
    void onInitCompleted();

    void onInitFailed(int errorCode);
}
