/*
 * Span provider that makes each item it is applied to cover three grid columns and ignores the
 * scope.
 */
package com.briralia.handshop.blast_store.view

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal object FullWidthSpan : (LazyGridItemSpanScope) -> GridItemSpan {

	override fun invoke(scope: LazyGridItemSpanScope): GridItemSpan {
		return GridItemSpan(3)
	}

}
