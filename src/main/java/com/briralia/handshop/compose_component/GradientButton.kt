/*
 * Draws a clickable row filled with a horizontal gradient and clipped to the given shape, with its
 * content centred both ways. The default colours are the red-to-orange pair.
 */
package com.briralia.handshop.compose_component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

/** The app's red-to-orange button gradient. */
val colorsRedToOrange = listOf(Color(0xFFF23F44), Color(0xFFFC6B3F))

/** A button filled with the horizontal gradient [colors], its [content] centred. */
@Composable
fun GradientButton(
    modifier: Modifier = Modifier,
    colors: List<Color> = colorsRedToOrange,
    shape: Shape,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit
) {
    // clip comes before background and clickable, so both the fill and the touch ripple stay
    // inside shape. The caller's modifier is applied first, so any padding in it lies outside the
    // gradient.
    Row(
        modifier.clip(shape).background(Brush.horizontalGradient(colors), shape).clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically, content = content
    )
}
