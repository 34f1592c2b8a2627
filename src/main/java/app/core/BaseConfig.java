package app.core;

import android.content.Context;

/**
 * Base of the screen configs: the context their resource ids are resolved against.
 */
public class BaseConfig {
    protected final Context context;

    public BaseConfig(Context context) {
        this.context = context;
    }
}
