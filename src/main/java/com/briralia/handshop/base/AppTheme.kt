package com.briralia.handshop.base

import androidx.compose.ui.graphics.Color

/** The app's theme colors, readable in and out of composition. */
object AppTheme {
    val colorPrimary = ThemeColor(Color(0xFFF0142D))
}

class ThemeColor(val color: Color)
