package app.support

import android.app.Activity

/**
 * Window flag switch for the status bar helpers.
 */
object WindowFlags {
    fun setWindowFlag(activity: Activity, flag: Int, on: Boolean) {
        val window = activity.window ?: return
        val attributes = window.attributes
        attributes.flags = if (on) attributes.flags or flag else attributes.flags and flag.inv()
        window.attributes = attributes
    }
}
