/*
 * Stacks an image above caller-supplied content in a horizontally centred column, as a TextView's
 * drawableTop does, with a chosen gap between them.
 */
package com.briralia.handshop.douyin_followed.ui.common

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** [content] with the image [drawableTop] above it, [drawablePadding] apart (a TextView's drawableTop). */
@Composable
fun DrawableWrapper(
    @DrawableRes drawableTop: Int,
    modifier: Modifier = Modifier,
    drawablePadding: Dp = 0.dp,
    content: @Composable () -> Unit
) {
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        // With a null content description the image counts as decorative, so any label must come
        // from the content below it.
        Image(painterResource(drawableTop), null)
        Spacer(Modifier.height(drawablePadding))
        content()
    }
}
