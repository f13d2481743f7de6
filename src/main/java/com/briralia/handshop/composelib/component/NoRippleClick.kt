package com.briralia.handshop.composelib.component

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

/** Clickable without a ripple or any other indication. */
fun Modifier.noRippleClick(onClick: () -> Unit): Modifier =
    clickable(interactionSource = null, indication = null, onClick = onClick)
