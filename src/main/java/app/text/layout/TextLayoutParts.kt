package app.text.layout

import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextDirectionHeuristic
import android.text.TextPaint

object TextBoundsUtils {
    /** Ink bounds of [text] from [start] to [end] drawn with [paint], relative to the baseline. */
    fun measureBounds(paint: Paint, text: CharSequence, start: Int, end: Int): Rect =
        Rect().also { paint.getTextBounds(text.toString(), start, end, it) }
}

object SpanUtils {
    /** Whether [spanned] holds a span of [type] anywhere. */
    fun containsSpan(spanned: Spanned, type: Class<*>): Boolean =
        spanned.nextSpanTransition(-1, spanned.length, type) != spanned.length
}

object StaticLayoutFactory {
    fun create(
        source: CharSequence,
        paint: TextPaint,
        width: Int,
        start: Int,
        end: Int,
        textDirectionHeuristic: TextDirectionHeuristic,
        includePad: Boolean,
        useFallbackLineSpacing: Boolean,
    ): StaticLayout {
        val builder = StaticLayout.Builder.obtain(source, start, end, paint, width)
            .setTextDirection(textDirectionHeuristic)
            .setIncludePad(includePad)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) builder.setUseLineSpacingFromFallbacks(useFallbackLineSpacing)
        return builder.build()
    }
}

object DimensionPacker {
    /** The packed top and bottom as they are handed out. */
    fun pack(packed: Long): Long = packed
}

/** Placeholder state object of [TextLayoutUtils]; holds nothing. */
class DefaultHolder
