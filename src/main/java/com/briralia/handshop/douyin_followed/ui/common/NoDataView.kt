/*
 * Draws one centred grey line of text across the full width, with 40 dp padding, for lists that
 * have nothing to show.
 */
package com.briralia.handshop.douyin_followed.ui.common

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** What an empty list shows. */
@Composable
fun NoDataView() {
    // The padding applies on every side, so the text sits 40 dp clear of what surrounds it.
    Text("暂无数据", Modifier.fillMaxWidth().padding(40.dp), color = Color(0xFF888888), textAlign = TextAlign.Center)
}
