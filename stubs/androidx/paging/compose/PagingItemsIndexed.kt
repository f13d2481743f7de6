/*
 * Stand-in for LazyListScope.itemsIndexed(LazyPagingItems), which paging-compose dropped in 3.2 (only 3.5 is
 * served here): one item per position of the paged list, given its index and its value (null while not loaded).
 */
package androidx.paging.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable

fun <T : Any> LazyListScope.itemsIndexed(
    items: LazyPagingItems<T>,
    itemContent: @Composable LazyItemScope.(index: Int, value: T?) -> Unit
) {
    items(items.itemCount) { index -> itemContent(index, items[index]) }
}
