/*
 * Gives a view a rounded background that fades from left to right between two colours.
 */
package com.briralia.handshop.helper

import android.graphics.drawable.GradientDrawable
import android.view.View

object MomentButtonHelper {
    /** A round button with a [startColor]-to-[endColor] background. */
    @JvmStatic
    fun update(view: View, startColor: Int, endColor: Int) {
        view.background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(startColor, endColor)).apply {
            // Density × 20 turns 20dp into pixels; on a density-3 screen the radius is 60px.
            cornerRadius = view.resources.displayMetrics.density * 20
        }
    }
}
