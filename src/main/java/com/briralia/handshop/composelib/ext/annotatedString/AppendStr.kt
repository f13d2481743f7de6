package com.briralia.handshop.composelib.ext.annotatedString

import androidx.compose.ui.text.AnnotatedString

/** Appends [text] in the builder's current style. */
fun AnnotatedString.Builder.appendStr(text: String): AnnotatedString.Builder = apply { append(text) }
