package com.briralia.handshop.ext

import android.graphics.Color

/** "#RRGGBB" or "#AARRGGBB" as a color int. */
fun String.toIntColor(): Int = Color.parseColor(this)
