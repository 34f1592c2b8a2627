/*
 * Custom View drawing a gauge: a grey 300-degree track, a gradient-coloured arc covering
 * progress/max of that track, and the value as a large centred number followed by a small unit
 * label. Callers set max, then feed values through setProgress, which clamps them and schedules a
 * redraw. onDraw recomputes all geometry from the current size on each pass.
 */
package com.valdetec.coinscanneridentifierapp24.coindetector.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.SweepGradient
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View

class ArcProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var progress = 0f
    private var max = 1000f

    /**
     * Used for both arcs. Radius subtracts it from half the smaller side, so the stroke, which is
     * centred on the path, stays inside the view with half a stroke of margin.
     */
    private val strokeWidth = 90f
    val textColor = 0xFFF36050.toInt()
    private val arcPaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        isAntiAlias = true
    }

    private val backgroundArcPaint = Paint().apply {
        style = Paint.Style.STROKE
        color = 0xFFDDDDDD.toInt()
        strokeCap = Paint.Cap.ROUND
        strokeWidth = this@ArcProgressBar.strokeWidth
        isAntiAlias = true
    }

    val bigTextPaint = Paint().apply {
        color = 0xFFF36050.toInt()
        textSize = 200f
        isAntiAlias = true
        textAlign = Paint.Align.CENTER
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
    }

    val smallTextPaint = Paint().apply {
        color = 0xFFF36050.toInt()
        textSize = 80f
        isAntiAlias = true
        textAlign = Paint.Align.LEFT // since we'll position it manually
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
    }

    val unitText = "\u03bcT"

    /**
     * Does not re-clamp the current progress or invalidate, so the change shows on the next
     * redraw.
     */
    fun setMax(value: Float) {
        max = value
    }

    fun setProgress(value: Float) {
        // Out-of-range values are pinned: 1200 with max 1000 becomes 1000, and -5 becomes 0.
        progress = value.coerceIn(0f, max)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val size = minOf(width, height)
        val centerX = width / 2f
        val centerY = height / 2f
        // For example, a 600x800 view gives size 600 and radius 210.
        val radius = size / 2f - strokeWidth

        val rect = RectF(
            centerX - radius, centerY - radius,
            centerX + radius, centerY + radius
        )

        // Angles run clockwise from 3 o'clock, so the arc starts lower left (120) and ends lower
        // right (420 = 60), leaving a 60-degree gap centred at the bottom.
        val startAngle = 120f
        val sweepAngle = 300f

        canvas.drawArc(rect, startAngle, sweepAngle, false, backgroundArcPaint)

        val gradient: Shader = SweepGradient(
            centerX, centerY,
            intArrayOf(
                0xFF181A28.toInt(), 0xFF181A28.toInt(),
                0xFF17347D.toInt(), 0xFF17347D.toInt(),
                0xFFF36050.toInt(), 0xFFF36050.toInt(),
            ),
            floatArrayOf(0f, 0.1f, 0.25f, 0.35f, 0.6f, 1f)
        )

        val matrix = Matrix()
        // SweepGradient starts at 3 o'clock; rotating it 90 degrees moves position 0 to the
        // bottom, the middle of the gap. The arc then spans positions of about 0.083 (30/360) to
        // 0.917, so it starts dark, turns blue and ends red.
        matrix.preRotate(90f, centerX, centerY)
        gradient.setLocalMatrix(matrix)

        arcPaint.shader = gradient
        arcPaint.strokeWidth = strokeWidth
        // For example, progress 250 of max 1000 sweeps 75 of the 300 degrees.
        val sweep = (progress / max) * sweepAngle
        canvas.drawArc(rect, startAngle, sweep, false, arcPaint)

        // The value is truncated, not rounded: 523.7 displays as 523.
        val bigText = progress.toInt().toString()
        // The baseline sits at 95% of the centre height, just above the middle.
        val textY = centerY * 95 / 100

        // Draw big text
        canvas.drawText(bigText, centerX, textY, bigTextPaint)

        // Measure width of big text to place small text right after
        val bigTextWidth = bigTextPaint.measureText(bigText)
        // The big text is centred on centerX, so its right edge lies half its width away. The unit
        // starts 10px past that edge on the same baseline.
        val smallTextX = centerX + bigTextWidth / 2 + 10 // +10 to add spacing

        canvas.drawText(unitText, smallTextX, textY, smallTextPaint)



    }
}
