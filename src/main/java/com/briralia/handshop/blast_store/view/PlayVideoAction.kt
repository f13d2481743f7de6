/*
 * Binds an index so that a click with no arguments runs onPlayVideo(index).
 */
package com.briralia.handshop.blast_store.view

internal class PlayVideoAction(
	private val onPlayVideo: (Int) -> Unit,
	private val index: Int
) : () -> Unit{

    override fun invoke() {
        onPlayVideo(index)
    }

}
