package adstyle

/**
 * Defaults of the ad and rating style.
 */
object StyleDefaults {
    /** Corner radius of the style's gradient backgrounds, in dp. */
    const val gradientRadius = 16f
}
