package app.text.layout

import android.text.Layout

/** A laid-out text and the settings it was laid out with. */
class TextLayoutInfo(
    val layout: Layout,
    val includePad: Boolean,
    val useFallbackLineSpacing: Boolean,
) {
    val text: CharSequence get() = layout.text
    val lineCount: Int get() = layout.lineCount
    val isEllipsized: Boolean get() = (0 until lineCount).any { TextLayoutUtils.hasEllipsis(layout, it) }
}
