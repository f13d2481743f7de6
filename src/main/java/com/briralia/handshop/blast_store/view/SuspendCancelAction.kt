/*
 * Wraps a plain callback as a suspend function, and invoke runs the callback without suspending.
 */
package com.briralia.handshop.blast_store.view

private class SuspendCancelAction(
	private val receiver: () -> Unit
) : suspend () -> Unit {

	override suspend fun invoke() {
		receiver()
	}

}
