/*
 * Toggle callback for one item: true passes videoData to the view model's selectMoveItem, and
 * false passes it to unSelectMoveItem.
 */
package com.briralia.handshop.blast_store.view

import com.briralia.handshop.blast_store.model.VideoData
import com.briralia.handshop.blast_store.vm.AddStoreVideoPartVM

internal class SelectMoveAction(
	private val vm: AddStoreVideoPartVM,
	private val videoData: VideoData
) : (Boolean) -> Unit {

	override fun invoke(selected: Boolean) {
		if (selected) {
			vm.selectMoveItem(videoData)
		} else {
			vm.unSelectMoveItem(videoData)
		}
	}

}
