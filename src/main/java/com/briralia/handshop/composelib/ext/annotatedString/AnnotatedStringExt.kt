/*
 * Appends text inside a pushed style, popping it so later text keeps the earlier style.
 */
package com.briralia.handshop.composelib.ext.annotatedString

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle

/** Appends [text] in [style]. */
fun AnnotatedString.Builder.withStyle(text: String, style: SpanStyle) {
    pushStyle(style)
    append(text)
    pop()
}
