package com.briralia.handshop.view.live

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.tencent.rtmp.TXVodPlayer

/**
 * A VOD player that follows a lifecycle: it pauses when the owner pauses and stops when it is destroyed;
 * every lifecycle event is also handed to the event listener (which decides, e.g., whether to resume).
 */
class LifecycleTXVodPlayer(context: Context?) : TXVodPlayer(context) {
    private var eventListener: ((Lifecycle.Event) -> Unit)? = null
    private val observer = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_PAUSE -> pause()
            Lifecycle.Event.ON_DESTROY -> stopPlay(true)
            else -> {}
        }
        eventListener?.invoke(event)
    }

    fun setEventListener(listener: (Lifecycle.Event) -> Unit) {
        eventListener = listener
    }

    fun setLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(observer)
    }
}
