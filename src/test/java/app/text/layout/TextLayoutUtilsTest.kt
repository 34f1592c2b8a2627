/*
 * Checks TextLayoutUtils against real StaticLayout results under Robolectric. A short text is laid
 * out 1000 px wide with a 40 px paint, and its PaddingSpans are collected. The padding those spans
 * squeeze out of the lines is packed into one Long, and the same spans then set the font metrics
 * of the last line. A tall span must give zeroPadding, text without spans gives null spans, and
 * directionHeuristic turns an int code into a TextDirectionHeuristic.
 */
package app.text.layout

import android.text.Spannable
import android.text.SpannableString
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import app.text.span.PaddingSpan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextLayoutUtilsTest {

    private val paint = TextPaint().apply { textSize = 40f }

    private fun layOut(text: CharSequence) = TextLayoutInfo(
        StaticLayoutFactory.create(text, paint, 1000, 0, text.length, TextLayoutUtils.directionHeuristic(0), false, true),
        includePad = false, useFallbackLineSpacing = true
    )

    /**
     * Two newlines make three lines, the last one empty. A single PaddingSpan with the given line
     * height covers the whole text.
     */
    private fun spanned(lineHeight: Float) = SpannableString("Hi\nthere\n").apply {
        setSpan(PaddingSpan(lineHeight, 0, length, false, false), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    @Test
    fun measuresPaddingOfLinesSqueezedByPaddingSpans() {
        val info = layOut(spanned(20f))
        // A 20 px line height is below the natural height of the 40 px font, so the first line is
        // squeezed to exactly 20 px.
        assertEquals(20, info.layout.getLineDescent(0) - info.layout.getLineAscent(0))
        val spans = TextLayoutUtils.getPaddingSpans(info)!!
        val span = spans.single()
        // Both offsets are negative, so space was taken above and below. computePadding reports
        // them as positive amounts, with top in the high 32 bits: 3 and 12 pack to (3 shl 32) or
        // 12.
        assertTrue(span.top() < 0 && span.bottom() < 0)
        assertEquals(TextLayoutUtils.packDimensions(-span.top(), -span.bottom()), TextLayoutUtils.computePadding(spans))
        assertEquals((3L shl 32) or 12L, TextLayoutUtils.packDimensions(3, 12))

        val lastLine = TextLayoutUtils.getFontMetrics(info, paint, TextLayoutUtils.directionHeuristic(0), spans)!!
        assertEquals(20, lastLine.descent - lastLine.ascent)

        // At 80 px the line is taller than the font needs, so nothing is squeezed and the packed
        // result equals zeroPadding.
        val tall = layOut(spanned(80f))
        assertEquals(TextLayoutUtils.zeroPadding, TextLayoutUtils.computePadding(TextLayoutUtils.getPaddingSpans(tall)!!))
        assertNull(TextLayoutUtils.getPaddingSpans(layOut("Hi")))
        assertEquals(TextDirectionHeuristics.RTL, TextLayoutUtils.directionHeuristic(1))
        assertEquals(TextDirectionHeuristics.FIRSTSTRONG_LTR, TextLayoutUtils.directionHeuristic(9))
    }
}
