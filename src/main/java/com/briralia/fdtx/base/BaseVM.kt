package com.briralia.fdtx.base

import android.app.Application
import android.os.Looper
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.MutableLiveData
import com.rxjava.rxlife.ScopeViewModel

/**
 * A screen's ViewModel: its subscriptions end when it is cleared (it is an rxlife scope), and it
 * pages lists from page 1. refreshState tells the screen how the last load went: 0 idle, 1 loading,
 * 2 refreshed, 3 more loaded, 4 no more data, 5 refresh failed, 6 load-more failed.
 */
open class BaseVM(application: Application) : ScopeViewModel(application) {
    val refreshState = MutableLiveData(0)

    /** The last page loaded. */
    private var page = 1

    /** The page to ask for: the next one for load-more, else 1. */
    fun getPage(isLoadMore: Boolean): Int = if (isLoadMore) page + 1 else 1

    /** Puts a page into list (replacing it unless isLoadMore) and sets refreshState. */
    fun <T> fillPageDataV2(list: SnapshotStateList<T>, data: List<T>?, isLoadMore: Boolean) {
        if (!isLoadMore) list.clear()
        data?.let { list.addAll(it) }
        pageLoaded(data, isLoadMore)
    }

    /** The list after a page: new alone, or appended to old for load-more; sets refreshState. */
    fun <T> getPageData(old: List<T>?, new: List<T>, loadMore: Boolean): List<T>? {
        pageLoaded(new, loadMore)
        return if (loadMore) old.orEmpty() + new else new
    }

    private fun pageLoaded(data: List<*>?, isLoadMore: Boolean) {
        if (isLoadMore) {
            if (!data.isNullOrEmpty()) page++
        } else {
            page = 1
        }
        setRefreshState(if (data.isNullOrEmpty()) 4 else if (isLoadMore) 3 else 2)
    }

    private fun setRefreshState(state: Int) {
        if (Looper.myLooper() == Looper.getMainLooper()) refreshState.value = state else refreshState.postValue(state)
    }
}
