/*
 * Builds a white title bar in code: three children in a FrameLayout, each pinned to the bottom
 * edge and one bar height (48dp) tall. Because they sit at the bottom, enableImmersiveStatusBar()
 * can grow the bar with top padding while the back button, title and right button stay in the
 * lower 48dp strip. The right button stays hidden until setIbOperation() gives it an image.
 */
package com.briralia.handshop.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.briralia.handshop.R
import com.briralia.handshop.utils.StatusBarUtil

/** The screens' title bar: a back button, the title in the middle and an optional button on the right. */
class TitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val barHeight = dp(48f)
    private val btnBack = ImageView(context)
    private val tvTitle = TextView(context)
    private val ibOperation = ImageView(context)

    init {
        setBackgroundColor(Color.WHITE)
        btnBack.setImageResource(R.drawable.ic_back)
        btnBack.scaleType = ImageView.ScaleType.CENTER
        // A square back button; it does nothing until setBackBtnClickListener() is called.
        addView(btnBack, LayoutParams(barHeight, barHeight, Gravity.START or Gravity.BOTTOM))
        tvTitle.setTextColor(Color.parseColor("#333333"))
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        tvTitle.gravity = Gravity.CENTER
        // The title is centred across the whole bar, not between the buttons, so a long title can
        // run under them.
        addView(tvTitle, LayoutParams(LayoutParams.WRAP_CONTENT, barHeight, Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM))
        ibOperation.visibility = View.GONE
        addView(ibOperation, LayoutParams(barHeight, barHeight, Gravity.END or Gravity.BOTTOM))
    }

    fun setBackBtnClickListener(listener: OnClickListener) = btnBack.setOnClickListener(listener)

    fun setTitle(title: CharSequence?) {
        tvTitle.text = title
    }

    fun getTitle(): CharSequence = tvTitle.text

    /** Draws under a transparent status bar: the bar grows by the status bar's height. */
    fun enableImmersiveStatusBar() {
        setPadding(0, StatusBarUtil.getStatusBarHeight(context), 0, 0)
    }

    /** Shows [resId] at the right, [sizeDp] wide; [setClick] says whether it takes [listener]. */
    fun setIbOperation(resId: Int, sizeDp: Float, listener: OnClickListener?, setClick: Boolean) {
        // Resource 0 hides the button and keeps its old image; with setClick false any listener is
        // removed, even one passed in.
        ibOperation.visibility = if (resId == 0) View.GONE else View.VISIBLE
        if (resId != 0) ibOperation.setImageResource(resId)
        // Width follows sizeDp while height stays the bar's, e.g. sizeDp 60 gives a target 60dp
        // wide and 48dp high.
        ibOperation.layoutParams = LayoutParams(dp(sizeDp), barHeight, Gravity.END or Gravity.BOTTOM)
        ibOperation.setOnClickListener(if (setClick) listener else null)
    }

    /**
     * The px value is truncated to an int.
     */
    private fun dp(value: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()
}
