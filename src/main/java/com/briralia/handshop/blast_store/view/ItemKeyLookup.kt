/*
 * Turns a key function over (index, item) into an index-only lookup by reading items[index], so
 * the index must lie within items.
 */
package com.briralia.handshop.blast_store.view

import com.briralia.handshop.blast_store.model.VideoData

class ItemKeyLookup(
	private val key: (Int, VideoData) -> Any,
	private val items: List<VideoData>
) : (Int) -> Any {
	override fun invoke(index: Int): Any {
		return key(index, items[index])
	}

}
