/*
 * Turns an Rx call that returns one page of items into a Paging flow. RxPageSource asks block for
 * page numbers starting at 1, takes the first list it emits and builds a page from it with keys
 * for the pages beside it. cachedIn keeps the loaded pages in viewModelScope, so a collector that
 * comes back sees them without loading again.
 */
package com.briralia.handshop.compose_component.refresh

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.cachedIn
import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * A paged list read page by page (from 1) through [block], kept for as long as this view model lives; a page
 * shorter than [pageSize] is the last.
 */
fun <T : Any> ViewModel.rxPageFlowCache(
    pageSize: Int = 20,
    block: (pageIndex: Int, pageSize: Int) -> Observable<List<T>>
): Flow<PagingData<T>> =
    Pager(PagingConfig(pageSize, initialLoadSize = pageSize, enablePlaceholders = false)) { RxPageSource(pageSize, block) }
        .flow.cachedIn(viewModelScope)

private class RxPageSource<T : Any>(
    private val pageSize: Int,
    private val block: (pageIndex: Int, pageSize: Int) -> Observable<List<T>>
) : PagingSource<Int, T>() {
    // Returning null makes every refresh start again from page 1.
    override fun getRefreshKey(state: PagingState<Int, T>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {
        val page = params.key ?: 1
        return try {
            val list = first(block(page, pageSize))
            // With pageSize 20, page 1 gets no previous key. Twenty items give the next key 2,
            // while 13 items end the list.
            LoadResult.Page(list, if (page > 1) page - 1 else null, if (list.size < pageSize) null else page + 1)
        } catch (e: Exception) {
            // Any failure from block or its stream becomes an error result that Paging reports to
            // the list.
            LoadResult.Error(e)
        }
    }

    // Bridges the Observable to a suspend call. The first emission resumes it, and an error, or
    // completing with no item, fails it. Cancelling the load disposes the subscription.
    private suspend fun first(ob: Observable<List<T>>): List<T> = suspendCancellableCoroutine { cont ->
        val d = ob.firstOrError().subscribe({ cont.resume(it) }, { cont.resumeWithException(it) })
        cont.invokeOnCancellation { d.dispose() }
    }
}
