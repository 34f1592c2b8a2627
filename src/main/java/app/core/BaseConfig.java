package app.core;

import android.content.Context;

/**
 * Base of the design configs: holds the context their getters resolve resources against.
 */
public class BaseConfig {
    protected final Context context;

    public BaseConfig(Context context) {
        this.context = context;
    }
}
