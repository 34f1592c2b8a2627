package glidemodule;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

/**
 * Base class used to register components with Glide.
 */
public abstract class BaseGlideModule {
    /**
     * Registers components in the given registry. Does nothing by default.
     *
     * @param context  The {@link android.content.Context} used by Glide.
     * @param glide    The Glide instance being initialized.
     * @param registry The registry to add components to.
     */
    public void registerComponents(
            Context context,
            Glide glide,
            Registry registry
    ) {
    }
}
