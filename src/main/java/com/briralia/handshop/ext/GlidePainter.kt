package com.briralia.handshop.ext

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp
import coil.compose.rememberAsyncImagePainter
import com.briralia.handshop.utils.ImageProxy

/**
 * The picture at [url] (a stored path or a URL), loaded as it is drawn; [placeHolderPaint] until it is there or
 * when it can't be had. [placeHolderWidth] is not needed: the caller's modifier sizes the picture.
 */
@Composable
fun rememberGlidePainter(url: String, placeHolderWidth: Dp, placeHolderPaint: Painter? = null): Painter =
    rememberAsyncImagePainter(ImageProxy.makeHttpUrl(url).ifEmpty { null }, placeholder = placeHolderPaint, error = placeHolderPaint)
