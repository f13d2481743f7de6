/*
 * Draws a hairline divider in light grey, 0.5 dp high, spanning the width minus 15 dp at each end.
 */
package com.briralia.handshop.module.red_envelope_inviter.view.release_envelope

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** A thin horizontal divider between rows, inset at both ends. */
@Composable
fun HorDividerBothEndsSpace() {
    // The padding comes before the height and the background, so the grey is painted only inside
    // the inset.
    Box(Modifier.fillMaxWidth().padding(horizontal = 15.dp).height(0.5.dp).background(Color(0xFFEEEEEE)))
}
