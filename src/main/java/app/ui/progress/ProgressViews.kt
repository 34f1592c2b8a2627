/*
 * Builds a rounded horizontal LinearProgressIndicator with progress out of 100, sized by weight to
 * share space in a LinearLayout.
 */
package app.ui.progress

import android.content.Context
import android.widget.LinearLayout
import com.google.android.material.progressindicator.LinearProgressIndicator

object ProgressViews {
    fun create(
        context: Context,
        color: Int,
        background: Int?
    ): LinearProgressIndicator {
        val progress = LinearProgressIndicator(context)
        progress.setTrackCornerRadius(100)
        progress.max = 100
        // Width 0 with weight 1 makes the bar fill the row's leftover width; -2 is WRAP_CONTENT
        // height, and each margin is 20 pixels.
        progress.layoutParams = LinearLayout.LayoutParams(0, -2).apply {
            weight = 1f
            setMargins(20, 20, 20, 20)
        }
        progress.setIndicatorColor(color)
        // Without a background color, the view keeps its default background.
        if (background != null) {
            progress.setBackgroundColor(background)
        }
        return progress
    }
}
