/*
 * Two thin composables: text at a size given in sp, and a Glide-loaded image with no content
 * description.
 */
package com.briralia.handshop.blast_store.view

import androidx.compose.foundation.Image
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.briralia.handshop.ext.rememberGlidePainter

@Composable
fun BizanText(text: String, fontSize: Float, color: Color) {
    // fontSize is a plain number turned into sp, so 14f draws at 14.sp.
    Text(text, color = color, fontSize = fontSize.sp)
}

/** The picture at [url]; nothing while there is none. */
@Composable
fun BizanImage(modifier: Modifier, url: String?, contentScale: ContentScale) {
    // A null url is passed to the painter as an empty string.
    Image(rememberGlidePainter(url.orEmpty(), 0.dp), null, modifier, contentScale = contentScale)
}
