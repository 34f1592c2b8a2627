package app.ui.helpers

import android.view.View

/** Visible again. */
fun View.show() {
    visibility = View.VISIBLE
}

/** Invisible; the view keeps its place in the layout. */
fun View.hide() {
    visibility = View.INVISIBLE
}

/** Gone; the layout closes the gap. */
fun View.vanish() {
    visibility = View.GONE
}

fun hideView(view: View) = view.vanish()

/**
 * The same switches for callers that pass the view.
 */
object ViewVisibility {
    fun show(view: View) = view.show()

    fun hide(view: View) = view.hide()
}
