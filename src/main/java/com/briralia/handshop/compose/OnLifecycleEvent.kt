/*
 * Observes the lifecycle of the current LocalLifecycleOwner for as long as this call stays in the
 * composition.
 */
package com.briralia.handshop.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner

/** Calls [onEvent] with each lifecycle event of the screen showing this composition. */
@Composable
fun OnLifecycleEvent(onEvent: (owner: LifecycleOwner, event: Lifecycle.Event) -> Unit) {
    // rememberUpdatedState lets the observer call the latest onEvent without registering again
    // when the lambda changes.
    val event = rememberUpdatedState(onEvent)
    val owner = LocalLifecycleOwner.current
    // Keyed on owner: when the owner changes, onDispose removes the old observer before one is
    // added to the new owner.
    DisposableEffect(owner) {
        val observer = LifecycleEventObserver { o, e -> event.value(o, e) }
        owner.lifecycle.addObserver(observer)
        onDispose { owner.lifecycle.removeObserver(observer) }
    }
}
