package com.briralia.handshop.composelib.ext

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.withStyle

/** A text builder starting with [text] in [style]. */
fun span(text: String, style: SpanStyle): AnnotatedString.Builder =
    AnnotatedString.Builder().apply { withStyle(style) { append(text) } }
