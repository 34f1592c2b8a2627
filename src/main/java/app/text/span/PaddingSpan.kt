package app.text.span

import android.graphics.Paint
import android.text.style.LineHeightSpan
import kotlin.math.abs
import kotlin.math.ceil

/**
 * Gives the lines from [startIndex] to [endIndex] a height of [lineHeight] px, sharing the change
 * between ascent and descent in their own proportion. With [trimFirstLineTop] the first line keeps
 * its font ascent, with [trimLastLineBottom] the last line keeps its font descent.
 */
class PaddingSpan(
    private val lineHeight: Float,
    private val startIndex: Int,
    private val endIndex: Int,
    private val trimFirstLineTop: Boolean,
    private val trimLastLineBottom: Boolean,
) : LineHeightSpan {
    private var firstAscent = Int.MIN_VALUE
    private var ascent = 0
    private var descent = 0
    private var lastDescent = 0
    private var firstAscentDiff = 0
    private var lastDescentDiff = 0

    /** How far the first line's top moved up (negative: down), known once a line was laid out. */
    fun top(): Int = firstAscentDiff

    /** How far the last line's bottom moved down (negative: up). */
    fun bottom(): Int = lastDescentDiff

    /** Whether the last line keeps its font descent. */
    fun isRtl(): Boolean = trimLastLineBottom

    /** The same line height over [start]..[end], [trimTop] saying whether its first line keeps its top. */
    fun createSpan(start: Int, end: Int, trimTop: Boolean): PaddingSpan =
        PaddingSpan(lineHeight, start, end, trimTop, trimLastLineBottom)

    override fun chooseHeight(
        text: CharSequence, start: Int, end: Int, spanstartv: Int, lineHeight: Int, fm: Paint.FontMetricsInt
    ) {
        val currentHeight = fm.descent - fm.ascent
        if (currentHeight <= 0) return
        val isFirstLine = start == startIndex
        val isLastLine = end == endIndex
        if (isFirstLine && isLastLine && trimFirstLineTop && trimLastLineBottom) return
        if (firstAscent == Int.MIN_VALUE) {
            val target = ceil(this.lineHeight).toInt()
            val diff = target - currentHeight
            val ascentRatio = abs(fm.ascent) / currentHeight.toFloat()
            descent = fm.descent + ceil(diff * if (diff <= 0) ascentRatio else 1f - ascentRatio).toInt()
            ascent = descent - target
            firstAscent = if (trimFirstLineTop) fm.ascent else ascent
            lastDescent = if (trimLastLineBottom) fm.descent else descent
            firstAscentDiff = fm.ascent - firstAscent
            lastDescentDiff = lastDescent - fm.descent
        }
        fm.ascent = if (isFirstLine) firstAscent else ascent
        fm.descent = if (isLastLine) lastDescent else descent
    }
}
