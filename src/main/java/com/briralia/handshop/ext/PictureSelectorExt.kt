package com.briralia.handshop.ext

import android.content.Context
import android.graphics.Color
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.SelectMainStyle

/** The gallery in the app's colours: the theme's status bar colour, selections in the app's red. */
fun PictureSelectorStyle.setMainColorStyle(ctx: Context?): PictureSelectorStyle = apply {
    val statusBarColor = ctx?.obtainStyledAttributes(intArrayOf(android.R.attr.statusBarColor))?.run {
        getColor(0, Color.BLACK).also { recycle() }
    } ?: Color.BLACK
    selectMainStyle = SelectMainStyle().apply {
        this.statusBarColor = statusBarColor
        selectTextColor = Color.parseColor("#F0142D")
    }
}
