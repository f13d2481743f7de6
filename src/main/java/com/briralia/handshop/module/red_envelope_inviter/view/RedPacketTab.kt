/*
 * Shows the shop's red packets in a tabbed pager. Each tab of the sealed class covers one status,
 * loads its list from the server page by page and draws a row per packet. The helper functions
 * build the pager page, the tab row and the indicator from the same tab list and pager state, so a
 * tab's index in the list is also its page index. A file-level counter links the lists to the
 * template screen: activityResultObserver bumps the counter after a packet was created, and every
 * composed tab then reloads from page 1.
 */
package com.briralia.handshop.module.red_envelope_inviter.view

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Tab
import androidx.compose.material.TabPosition
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import com.briralia.handshop.base.AppTheme
import com.briralia.handshop.http.BaseObserver
import com.briralia.handshop.http.HttpApiService
import com.briralia.handshop.modle.formatDateTime
import com.briralia.handshop.modle.getRmbPrice
import com.briralia.handshop.module.red_envelope_inviter.model.RedPacketInfo
import com.briralia.handshop.others.activityutil.ActivityResultInfo
import com.briralia.handshop.utils.ViewUtils
import com.briralia.handshop.utils.lifecycleNor
import com.briralia.handshop.utils.request
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerScope
import com.google.accompanist.pager.PagerState
import io.reactivex.Observer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Raised when a red packet was created: every open list loads its first page again. */
private val redPacketsChanged = mutableIntStateOf(0)

/** A tab of the red-packet list: the shop's red packets of one [status] (1 going, 2 ended), 20 a page. */
sealed class RedPacketTab(val title: String, private val status: Int, private val activity: FragmentActivity) {
    class GoingRedScreen(activity: FragmentActivity) : RedPacketTab("进行中", 1, activity)
    class EndRedScreen(activity: FragmentActivity) : RedPacketTab("已结束", 2, activity)

    @Composable
    fun Screen() {
        /**
         * The list lives in remember, so it survives recomposition but not leaving composition; a
         * tab that leaves the pager loads again from page 1 when it comes back.
         */
        val items = remember { mutableStateListOf<RedPacketInfo>() }
        var loaded by remember { mutableStateOf(0) }
        var hasMore by remember { mutableStateOf(false) }
        /**
         * Page 1 replaces the list and later pages append to it. hasMore compares the number of
         * items held with the server's resultCount: with 20 a page and a resultCount of 45, pages
         * 1 to 3 leave 20, 40 and 45 items, so hasMore turns false after page 3. A null data list
         * counts as empty, and a failure shows a toast and leaves the list as it was.
         */
        fun load(page: Int) {
            HttpApiService.api.redPacketList(status, page, PAGE_SIZE).request().lifecycleNor(activity.lifecycle)
                .subscribe({
                    if (page == 1) items.clear()
                    items.addAll(it.data.orEmpty())
                    // loaded holds the last page that arrived; it keys the next-page effect and
                    // also marks that the first answer has come.
                    loaded = page
                    hasMore = items.size < it.resultCount
                }, { ViewUtils.showToast(it.message) })
        }
        /**
         * Keyed on the shared counter, so it runs once when the tab is composed and again each
         * time a packet is created, starting over at page 1.
         */
        LaunchedEffect(redPacketsChanged.intValue) { load(1) }
        LazyColumn(Modifier.fillMaxSize().background(Color(0xFFF8F8F8))) {
            itemsIndexed(items) { index, item ->
                RedPacketRow(item)
                // Composing the last row while more remain loads the next page. Keying the effect
                // on loaded gives one request per page: the effect for page n+1 starts once, and
                // only after loaded changes can the new last row start another.
                if (index == items.lastIndex && hasMore) LaunchedEffect(loaded) { load(loaded + 1) }
            }
            // The empty text waits until loaded > 0, so it doesn't appear before the first answer.
            if (items.isEmpty() && loaded > 0) item {
                Text("暂无红包", Modifier.fillMaxWidth().padding(40.dp), color = Color(0xFF888888))
            }
        }
    }

    @Composable
    private fun RedPacketRow(item: RedPacketInfo) {
        Row(
            Modifier.fillMaxWidth().padding(top = 1.dp).background(Color.White).padding(15.dp),
            horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically
        ) {
            Column(Modifier.weight(1f)) {
                Text(item.title, fontSize = 15.sp, color = Color(0xFF333333))
                Text("共${item.count}个 · 已领${item.receivedCount}个", fontSize = 12.sp, color = Color(0xFF888888))
                Text(
                    item.startTime.formatDateTime("yyyy-MM-dd HH:mm") + " 至 " + item.endTime.formatDateTime("yyyy-MM-dd HH:mm"),
                    fontSize = 12.sp, color = Color(0xFF888888)
                )
            }
            // amount is the total in fen, as RedPacketInfo keeps it.
            Text(item.amount.getRmbPrice(), fontSize = 16.sp, color = AppTheme.colorPrimary.color)
        }
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}

/** The pager's page [page] is the screen of tabs[page]. */
@OptIn(ExperimentalPagerApi::class)
fun tabsContentPage(tabs: List<RedPacketTab>): @Composable PagerScope.(Int) -> Unit = { page -> tabs[page].Screen() }

/** A line under the selected tab. */
@OptIn(ExperimentalPagerApi::class)
fun tabIndicatorContent(state: PagerState): @Composable (List<TabPosition>) -> Unit = { positions ->
    TabRowDefaults.Indicator(
        with(TabRowDefaults) { Modifier.tabIndicatorOffset(positions[state.currentPage]) },
        color = AppTheme.colorPrimary.color
    )
}

/** One tab per screen; a tap turns the pager to it. */
@OptIn(ExperimentalPagerApi::class)
fun tabContent(tabs: List<RedPacketTab>, state: PagerState, scope: CoroutineScope): @Composable () -> Unit = {
    tabs.forEachIndexed { index, tab ->
        Tab(
            selected = state.currentPage == index,
            onClick = { scope.launch { state.animateScrollToPage(index) } },
            text = { Text(tab.title, fontSize = 15.sp) },
            selectedContentColor = AppTheme.colorPrimary.color,
            unselectedContentColor = Color(0xFF555555)
        )
    }
}

/** When a red packet was created from the template list (RESULT_OK): back to the going tab, and the lists reload. */
@OptIn(ExperimentalPagerApi::class)
fun activityResultObserver(scope: CoroutineScope, state: PagerState, fra: RedPacketListFra, ctx: Context?): Observer<ActivityResultInfo> =
    object : BaseObserver<ActivityResultInfo>(ctx) {
        override fun fire(value: ActivityResultInfo?) {
            // Any other result code, and a fragment that is no longer added, are ignored, so a
            // late result doesn't move a pager that is gone.
            if (value?.resultCode != Activity.RESULT_OK || !fra.isAdded) return
            scope.launch { state.scrollToPage(0) }
            // Bumping the counter restarts the load effect of every composed tab.
            redPacketsChanged.intValue++
        }
    }
