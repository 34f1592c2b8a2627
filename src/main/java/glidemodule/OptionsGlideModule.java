package glidemodule;

import android.content.Context;

/**
 * A {@link BaseGlideModule} that can also apply options to Glide's builder and enables manifest
 * parsing by default.
 */
public abstract class OptionsGlideModule extends BaseGlideModule {
  /**
   * Return whether manifest parsing should be enabled.
   */
  public boolean isManifestParsingEnabled() {
    // Subclasses return false to turn manifest parsing off. applyOptions leaves the builder
    // untouched unless it is overridden.
    return true;
  }

  /**
   * Applies options to the given builder. Does nothing by default.
   *
   * @param context the application context
   * @param builder the Glide builder
   */
  public void applyOptions(Context context, com.bumptech.glide.GlideBuilder builder) {}
}
