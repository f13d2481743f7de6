package com.briralia.handshop.blast_store.view

/**
 * Shared stateless instance for places that need a Boolean callback that does nothing.
 */
internal object NoOpBooleanCallback : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // No-op callback that ignores the boolean parameter
    }
}
