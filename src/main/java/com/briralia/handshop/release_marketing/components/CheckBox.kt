/*
 * Draws a tappable check box: a Row made toggleable on [selected] shows one of two painters at a
 * fixed size, then the caller's content. It keeps no state of its own, so the caller must update
 * selected inside onCheckedChanged or the image never changes.
 */
package com.briralia.handshop.release_marketing.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp

/** A check box drawn with [imageIds] (checked, unchecked) at [size], then [content]; a tap toggles it. */
@Composable
fun CheckBox(
    modifier: Modifier = Modifier,
    imageIds: Pair<Painter, Painter>,
    size: Dp,
    selected: Boolean,
    onCheckedChanged: (Boolean) -> Unit,
    content: @Composable () -> Unit,
) {
    // The whole Row is toggleable, so a tap on the content toggles too; onValueChange receives the
    // opposite of selected.
    Row(modifier.toggleable(selected, onValueChange = onCheckedChanged), verticalAlignment = Alignment.CenterVertically) {
        // The image has no content description, so only the Row's toggle state is announced.
        Image(if (selected) imageIds.first else imageIds.second, null, Modifier.size(size))
        content()
    }
}
