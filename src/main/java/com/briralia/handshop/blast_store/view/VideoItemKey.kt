/*
 * Builds a key from the index and the item id, so index 2 with id 17 gives "2_17", and an item
 * that moves gets a new key.
 */
package com.briralia.handshop.blast_store.view

import com.briralia.handshop.blast_store.model.VideoData

internal object VideoItemKey : (Int, VideoData) -> Any {

	override fun invoke(index: Int, item: VideoData): Any {
		return "${index}_${item.id}"
	}

}
