package callback;

/**
 * The answer to one server request: the parsed response, or the error text and cause.
 */
public interface RequestCallback {
    void onSuccess(Object response);

    void onError(String error, Exception exception);
}
