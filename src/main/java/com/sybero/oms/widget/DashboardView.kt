/*
 * Draws a gauge with three parts: a light grey 270° arc starting at 135°, a coloured arc over it
 * covering percent of that sweep, and the value as centred text. setPercent stores the value and
 * invalidates the view, so the next onDraw repaints it.
 */
package com.sybero.oms.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 测速仪表盘：一段圆弧按百分比填满，中间显示百分比
 */
class DashboardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private var mPercent = 0

    val percent: Int
        get() = mPercent

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 24f
    }
    private val mTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textAlign = Paint.Align.CENTER
        textSize = 48f
    }
    private val mRect = RectF()

    fun setPercent(percent: Int) {
        mPercent = percent
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Rebuilt on every draw so it follows the current size. Its inset of 24 equals the stroke
        // width.
        mRect.set(24f, 24f, width - 24f, height - 24f)
        mPaint.color = Color.LTGRAY
        canvas.drawArc(mRect, 135f, 270f, false, mPaint)
        mPaint.color = Color.rgb(0x1E, 0x88, 0xE5)
        // Only the arc is clamped. At 150 the arc sweeps the full 270° while the label still reads
        // 150%. At 50 it sweeps 270 * 50 / 100 = 135°.
        canvas.drawArc(mRect, 135f, 270f * percent.coerceIn(0, 100) / 100, false, mPaint)
        // The y value is the text baseline, so the digits sit just above the vertical centre.
        canvas.drawText("$percent%", width / 2f, height / 2f, mTextPaint)
    }
}
