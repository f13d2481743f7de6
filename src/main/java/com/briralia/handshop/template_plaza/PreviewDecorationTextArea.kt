/*
 * Draws fixed text pinned to the top centre of the enclosing Box, styled as a bordered, rounded
 * input box with grey hint text. Being a BoxScope extension, it can only be called inside a Box.
 */
package com.briralia.handshop.template_plaza

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Importing one's own template: a preview of the box the template's video link is pasted into. */
@Composable
fun BoxScope.PreviewDecorationTextArea() {
    // The padding before the border is the outer margin; the padding after it is the gap between
    // the border and the text.
    Text(
        "粘贴抖音视频链接，导入为自己的模板",
        color = Color(0xFFAAAAAA),
        modifier = Modifier.align(Alignment.TopCenter).padding(16.dp).fillMaxWidth()
            .border(1.dp, Color(0xFFDDDDDD), RoundedCornerShape(8.dp)).padding(12.dp),
    )
}
