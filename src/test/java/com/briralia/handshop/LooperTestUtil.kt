package com.briralia.handshop

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs what the main looper holds now. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()
