/*
 * Hides a view with GONE, so it also gives up its layout space.
 */
package extensions

import android.view.View

fun hideView(view: View) {
    view.visibility = View.GONE
}
