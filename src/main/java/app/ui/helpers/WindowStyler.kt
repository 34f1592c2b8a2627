package app.ui.helpers

import android.app.Activity
import android.view.ViewGroup
import android.view.Window

/**
 * Dialog windows span the screen width and wrap their content's height.
 */
object WindowStyler {
    fun apply(window: Window) {
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun style(window: Window) = apply(window)

    fun styleWindow(window: Window) = apply(window)

    @Suppress("UNUSED_PARAMETER")
    fun applyStyle(window: Window, activity: Activity) = apply(window)
}
