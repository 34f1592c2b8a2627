/*
 * Works out how far the drawn glyphs of a text layout reach beyond the line metrics of its first
 * and last lines. It returns the top and bottom amounts packed into one Long, using zeroPadding
 * when there is nothing to add. getPaddingSpans pulls PaddingSpan objects out of spanned text, and
 * computePadding folds their negative values into the same packed form. emptyLastLineMetrics lays
 * out a one-character copy of the first span to get metrics for an empty last line.
 * directionHeuristic turns an integer setting into the framework heuristic used for that layout.
 */
package app.text.layout

import android.graphics.Paint
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextDirectionHeuristic
import android.text.TextPaint
import app.text.span.PaddingSpan
import kotlin.math.abs

object TextLayoutUtils {

    val defaultHolder: DefaultHolder = DefaultHolder()

    /** Zero top and bottom paddings, packed. */
    val zeroPadding: Long = packDimensions(0, 0)

    /* ======================================================================
     * Padding-specific helpers
     * ====================================================================== */

    /** Compute top/bottom padding from the spans as a packed value. */
    fun computePadding(spans: Array<PaddingSpan>): Long {
        // Only negative span values count, by their magnitude, and the largest one wins. For
        // example, tops -3 and -7 with bottoms 2 and 0 give maxTop 7 and maxBottom 0, packed as
        // (7, 0). An empty array gives zeroPadding.
        var maxTop = 0
        var maxBottom = 0
        for (span in spans) {
            if (span.top() < 0) {
                maxTop = maxOf(maxTop, abs(span.top()))
            }
            if (span.bottom() < 0) {
                maxBottom = maxOf(maxBottom, abs(span.bottom()))
            }
        }
        if (maxTop == 0 && maxBottom == 0) return zeroPadding
        return packDimensions(maxTop, maxBottom)
    }

    /** Measure top/bottom padding and pack as a single Long. */
    fun getPadding(info: TextLayoutInfo): Long {
        // No extra padding when padding is included or the text is ellipsized
        if (info.includePad || info.isEllipsized) {
            return zeroPadding
        }

        val paint = info.layout.paint
        val text = info.layout.text

        val topBounds = TextBoundsUtils.measureBounds(paint, text, info.layout.getLineStart(0), info.layout.getLineEnd(0))
        val imeAboveTop = info.layout.getLineAscent(0)
        // Line ascent is negative above the baseline, so ink that rises past it has a smaller top.
        // With ascent -20 and a bounds top of -24, padTop is -20 - (-24) = 4. Ink that stays below
        // the ascent falls back to the layout's own topPadding.
        val padTop =
            if (topBounds.top < imeAboveTop) imeAboveTop - topBounds.top
            else info.layout.topPadding

        // Expects lineCount of at least one. A single-line layout reuses the first line's bounds
        // instead of measuring again.
        val bottomLineIndex = info.lineCount - 1

        val bottomBounds =
            if (info.lineCount == 1) topBounds
            else TextBoundsUtils.measureBounds(
                paint,
                text,
                info.layout.getLineStart(bottomLineIndex),
                info.layout.getLineEnd(bottomLineIndex)
            )

        val imeBelowBottom = info.layout.getLineDescent(bottomLineIndex)
        // Descent is positive below the baseline. With descent 5 and a bounds bottom of 8,
        // padBottom is 3. Ink that stays inside the descent falls back to bottomPadding.
        val padBottom =
            if (bottomBounds.bottom > imeBelowBottom) bottomBounds.bottom - imeBelowBottom
            else info.layout.bottomPadding

        if (padTop == 0 && padBottom == 0) {
            return zeroPadding
        }
        return packDimensions(padTop, padBottom)
    }

    /** Extract the padding spans from the text. */
    fun getPaddingSpans(info: TextLayoutInfo): Array<PaddingSpan>? {
            // Text that is not Spanned yields null. Spanned text with characters but no
            // PaddingSpan also yields null. Empty Spanned text skips that check and returns
            // whatever getSpans finds in the empty range.
            if (info.text is Spanned) {
                if (!SpanUtils.containsSpan(info.text as Spanned, PaddingSpan::class.java) && info.text.length > 0) {
                    return null
                }
                return (info.text as Spanned).getSpans(0, info.text.length, PaddingSpan::class.java)
            } else {
                return null
            }
    }

    /* ======================================================================
     * Measure helpers
     * ====================================================================== */

    /** Font metrics of an empty last line measured with the first span, or null. */
    public fun getFontMetrics(
        info: TextLayoutInfo,
        paint: TextPaint,
        directionHeuristic: TextDirectionHeuristic,
        spans: Array<PaddingSpan>?
    ): Paint.FontMetricsInt? {
        // A null or empty spans array, or a last line that holds characters, makes the result
        // null.
        return emptyLastLineMetrics(info, paint, directionHeuristic, spans)
    }

    private fun emptyLastLineMetrics(
        info: TextLayoutInfo,
        paint: TextPaint,
        directionHeuristic: TextDirectionHeuristic,
        spans: Array<PaddingSpan>?
    ): Paint.FontMetricsInt? {
        val lineIndex = info.lineCount - 1
        // True when the last line holds characters, so only an empty last line gets measured.
        val isContinued = info.layout.getLineStart(lineIndex) != info.layout.getLineEnd(lineIndex)
        if (!isContinued && spans != null && spans.isNotEmpty()) {
            val text = "\u200B"
            val spannableString = SpannableString(text)

            // Copy the first span onto the placeholder character
            val span = spans.first()
            // The copy comes from the span's createSpan over the placeholder's range. Its
            // direction flag keeps isRtl() only when the last line is also the first; on any later
            // line the flag is false.
            val alignSpan = span.createSpan(0, text.length, if (lineIndex != 0 && span.isRtl()) false else span.isRtl())

            spannableString.setSpan(
                alignSpan,
                0,
                text.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // The layout uses the caller's paint and direction heuristic, an Int.MAX_VALUE width,
            // and the includePad and fallback line spacing settings taken from info.
            val singleLineStaticLayout = StaticLayoutFactory.create(
                source = spannableString,
                paint = paint,
                width = Int.MAX_VALUE,
                start = 0,
                end = spannableString.length,
                textDirectionHeuristic = directionHeuristic,
                includePad = info.includePad,
                useFallbackLineSpacing = info.useFallbackLineSpacing,
            )

            return Paint.FontMetricsInt().apply {
                ascent = singleLineStaticLayout.getLineAscent(0)
                descent = singleLineStaticLayout.getLineDescent(0)
                top = singleLineStaticLayout.getLineTop(0)
                bottom = singleLineStaticLayout.getLineBottom(0)
            }
        }

        return null
    }

    /** Map direction constants to framework heuristics. */
    public fun directionHeuristic(direction: Int): TextDirectionHeuristic = when (direction) {
        // Integers 0 to 5 select fixed heuristics. Any other value, negatives included, falls back
        // to FIRSTSTRONG_LTR, the same result as 2.
        0 -> android.text.TextDirectionHeuristics.LTR
        1 -> android.text.TextDirectionHeuristics.RTL
        2 -> android.text.TextDirectionHeuristics.FIRSTSTRONG_LTR
        3 -> android.text.TextDirectionHeuristics.FIRSTSTRONG_RTL
        4 -> android.text.TextDirectionHeuristics.ANYRTL_LTR
        5 -> android.text.TextDirectionHeuristics.LOCALE
        else -> android.text.TextDirectionHeuristics.FIRSTSTRONG_LTR
    }

    /* ======================================================================
     * Ellipsis-specific helpers
     * ====================================================================== */

    fun hasEllipsis(text: Layout, lineIndex: Int): Boolean =
        text.getEllipsisCount(lineIndex) > 0

    /** Pack two dims into one Long: (first << 32) | (second & 0xffffffff). */
    public inline fun packDimensions(first: Int, second: Int): Long =
        DimensionPacker.pack((second.toLong() and 0xffffffffL) or (first.toLong() shl 32))
}
