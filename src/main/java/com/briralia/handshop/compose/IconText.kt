/*
 * Lays out a mixed list of drawable ids and texts in one row, centred vertically, in the order
 * given. Every text gets the same color and fontSize.
 */
package com.briralia.handshop.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.TextUnit

/** A row of texts (String or AnnotatedString) and icons (drawable ids), in the order given. */
@Composable
fun IconText(trailingIconList: List<Any>, color: Color, fontSize: TextUnit, modifier: Modifier = Modifier) {
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        // An Int is taken as a drawable id and an AnnotatedString keeps its spans. Any other value
        // is shown through its toString().
        trailingIconList.forEach {
            when (it) {
                is Int -> Image(painterResource(it), null)
                is AnnotatedString -> Text(it, color = color, fontSize = fontSize)
                else -> Text(it.toString(), color = color, fontSize = fontSize)
            }
        }
    }
}
