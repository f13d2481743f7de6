/*
 * Provides a refresh and load-more container for Compose. A nested-scroll connection adds up the
 * scroll that the content leaves unconsumed during a user drag. When the gesture reaches the fling
 * stage, a net pull down past PULL starts a refresh and a net push up past it starts a load-more.
 * SmartSwipeRefreshState keeps both flags as Compose state, so a header or footer reading them
 * recomposes when a flag is set.
 */
package com.garbevik.composedemo.ui.follow

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.Velocity

/**
 * This file itself sets only REFRESHING and IDLE; the other values arrive through setRefreshFlag
 * and setLoadMoreFlag.
 */
enum class SmartSwipeStateFlag { IDLE, REFRESHING, SUCCESS, ERROR, NO_MORE_DATA }

/** How the last refresh and load-more went; REFRESHING while one runs. */
class SmartSwipeRefreshState {
    private val refresh = mutableStateOf(SmartSwipeStateFlag.IDLE)
    private val loadMore = mutableStateOf(SmartSwipeStateFlag.IDLE)
    val refreshFlag get() = refresh.value
    val loadMoreFlag get() = loadMore.value

    fun setRefreshFlag(flag: SmartSwipeStateFlag) {
        refresh.value = flag
    }

    fun setLoadMoreFlag(flag: SmartSwipeStateFlag) {
        loadMore.value = flag
    }
}

@Composable
fun rememberSmartSwipeRefreshState() = remember { SmartSwipeRefreshState() }

/**
 * A scrolling [content] between [header] and [footer]: pulled down past its top it refreshes, pushed up
 * past its end it loads more (unless there is no more data).
 */
@Composable
fun SmartSwipeRefresh(
    modifier: Modifier = Modifier,
    refreshListener: () -> Unit,
    loadMoreListener: () -> Unit,
    state: SmartSwipeRefreshState,
    swipeEnable: Boolean = true,
    loadMoreEnable: Boolean = true,
    header: @Composable () -> Unit = {},
    footer: @Composable () -> Unit = {},
    content: @Composable () -> Unit
) {
    // The connection is keyed on state and the two switches, so changing any of them builds a new
    // connection with pulled back at 0.
    val connection = remember(state, swipeEnable, loadMoreEnable) {
        object : NestedScrollConnection {
            var pulled = 0f

            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                // available.y is the scroll the content could not take: positive when dragged down
                // at its top, negative when pushed up at its end. Only user drags add to it, not
                // flings.
                if (source == NestedScrollSource.UserInput) pulled += available.y
                return Offset.Zero
            }

            override suspend fun onPreFling(available: Velocity): Velocity {
                // For example, two leftover drags of 25 px give pulled 50 > 40, which starts a
                // refresh unless one is already running. The load-more flag also goes back to
                // IDLE, so a NO_MORE_DATA footer clears.
                if (swipeEnable && pulled > PULL && state.refreshFlag != SmartSwipeStateFlag.REFRESHING) {
                    state.setRefreshFlag(SmartSwipeStateFlag.REFRESHING)
                    state.setLoadMoreFlag(SmartSwipeStateFlag.IDLE)
                    refreshListener()
                } else if (loadMoreEnable && pulled < -PULL && state.loadMoreFlag !in listOf(SmartSwipeStateFlag.REFRESHING, SmartSwipeStateFlag.NO_MORE_DATA)) {
                    state.setLoadMoreFlag(SmartSwipeStateFlag.REFRESHING)
                    loadMoreListener()
                }
                // pulled is reset after every fling check, so the next gesture starts counting
                // from 0.
                pulled = 0f
                return Velocity.Zero
            }
        }
    }
    Column(modifier.nestedScroll(connection)) {
        header()
        Box(Modifier.weight(1f)) { content() }
        footer()
    }
}

/**
 * The threshold is in pixels as available.y reports them, not dp, so the same value is a shorter
 * pull on denser screens.
 */
private const val PULL = 40f
