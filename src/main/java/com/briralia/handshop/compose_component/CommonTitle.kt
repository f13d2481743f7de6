/*
 * Draws a 48dp title bar with a back icon at the start and the title centred on the bar's whole
 * width. Tapping the icon calls onBack.
 */
package com.briralia.handshop.compose_component

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.briralia.handshop.R
import com.briralia.handshop.utils.composeColor

/** A screen's title bar: a back arrow calling [onBack] and the [title] in the middle. */
@Composable
fun CommonTitle(title: String, onBack: () -> Unit) {
    Box(Modifier.fillMaxWidth().height(48.dp)) {
        // clickable comes before padding, so the 12dp padding around the icon is part of the tap
        // target.
        Image(
            painterResource(R.drawable.ic_back), "返回",
            Modifier.align(Alignment.CenterStart).clickable(onClick = onBack).padding(12.dp)
        )
        // The title is aligned to the centre of the Box, so where it sits doesn't depend on the
        // icon's width.
        Text(
            title, Modifier.align(Alignment.Center), color = R.color.black_222222.composeColor(),
            fontSize = 17.sp, fontWeight = FontWeight.Medium
        )
    }
}
