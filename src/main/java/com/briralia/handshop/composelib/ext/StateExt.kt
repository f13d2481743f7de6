package com.briralia.handshop.composelib.ext

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.graphics.Color

/** "#RRGGBB" or "#AARRGGBB" as a Compose color. */
fun String.composeColor(): Color = Color(android.graphics.Color.parseColor(this))

/** This value as the start of a MutableState. */
fun <T> T.mutableStateOf(policy: SnapshotMutationPolicy<T> = structuralEqualityPolicy()): MutableState<T> =
    androidx.compose.runtime.mutableStateOf(this, policy)

fun <T> mutableStateOf(value: T): MutableState<T> = androidx.compose.runtime.mutableStateOf(value)

/** This color as "#AARRGGBB" (upper case). */
fun Int.toHexColor(): String = String.format("#%08X", this)
