package callbackbase;

/**
 * Marker of the SDK's callback types.
 */
public interface SdkCallback {
}
