/*
 * Callback interface with one method, onSuccess, which takes no arguments and returns nothing.
 */
package listeners;

public interface SuccessCallback {
    void onSuccess();
}
