/*
 * Turns a span function that needs the item into the (scope, index) form a lazy grid asks for.
 * Each call reads items[index], so the list must still hold that index.
 */
package com.briralia.handshop.blast_store.view

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.briralia.handshop.blast_store.model.VideoData

class ItemSpanLookup(
	private val span: (LazyGridItemSpanScope, Int, VideoData) -> GridItemSpan,
	private val items: List<VideoData>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {

	override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
		return span(scope, index, items[index])
	}

}
