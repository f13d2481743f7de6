package com.briralia.handshop.utils

import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF

/** Moves and sizes rectangles about points. */
object RectUtil {

    /** Moves [rect], unrotated, so that its centre turns [angle] degrees about ([cx], [cy]). */
    @JvmStatic
    fun rotateRect(rect: RectF, cx: Float, cy: Float, angle: Float) {
        val p = floatArrayOf(rect.centerX(), rect.centerY())
        Matrix().apply { setRotate(angle, cx, cy) }.mapPoints(p)
        rect.offset(p[0] - rect.centerX(), p[1] - rect.centerY())
    }

    /** Scales [rect] by [scale] about its centre. */
    @JvmStatic
    fun scaleRect(rect: RectF, scale: Float) {
        val w = rect.width() * scale / 2
        val h = rect.height() * scale / 2
        rect.set(rect.centerX() - w, rect.centerY() - h, rect.centerX() + w, rect.centerY() + h)
    }

    @JvmStatic
    fun scaleRect(rect: Rect, scale: Float) {
        val r = RectF(rect).also { scaleRect(it, scale) }
        rect.set(r.left.toInt(), r.top.toInt(), r.right.toInt(), r.bottom.toInt())
    }
}
