package callbackbase;

/**
 * Common parent of the SDK callback interfaces; declares no members.
 */
public interface SdkCallback {

}
