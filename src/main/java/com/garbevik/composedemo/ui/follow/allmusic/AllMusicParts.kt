/*
 * Holds the parts of the all-music list. These are the preview player's UI state, the action that
 * toggles a preview, and the tip lines shown above and below the list for the
 * SmartSwipeRefreshState flags. It also holds the list of music rows. The header shows a line only
 * while refreshing or after a failure; the footer also shows one at the end of the data. For any
 * other flag, swipeTip draws nothing.
 */
package com.garbevik.composedemo.ui.follow.allmusic

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.briralia.handshop.composelib.component.noRippleClick
import com.briralia.handshop.douyin_followed.entity.TemplateMusic
import com.garbevik.composedemo.ui.follow.SmartSwipeRefreshState
import com.garbevik.composedemo.ui.follow.SmartSwipeStateFlag

/** The preview player's state: whether [path] is playing. */
data class UIState(val isPlaying: Boolean = false, val path: String = "")

/**
 * The single action toggles the preview of the music at path.
 */
sealed class AllMusicViewAction {
    data class PlayOrStop(val path: String) : AllMusicViewAction()
}

@Composable
private fun swipeTip(text: String?) {
    // A null text draws nothing, so IDLE and SUCCESS leave no empty tip row.
    text?.let { Text(it, Modifier.fillMaxWidth().padding(8.dp), Color(0xFF888888), 12.sp, textAlign = TextAlign.Center) }
}

@Composable
fun swipeHeader(state: SmartSwipeRefreshState) = swipeTip(
    when (state.refreshFlag) {
        // Both failure texts stay on screen until the flag is set to something else.
        SmartSwipeStateFlag.REFRESHING -> "正在刷新..."
        SmartSwipeStateFlag.ERROR -> "刷新失败"
        else -> null
    }
)

@Composable
fun swipeFooter(state: SmartSwipeRefreshState) = swipeTip(
    when (state.loadMoreFlag) {
        SmartSwipeStateFlag.REFRESHING -> "正在加载..."
        SmartSwipeStateFlag.ERROR -> "加载失败"
        SmartSwipeStateFlag.NO_MORE_DATA -> "没有更多了"
        else -> null
    }
)

/** The music rows: a tap chooses the music and plays (or stops) its preview. */
@Composable
fun swipeContent(data: List<TemplateMusic>, context: AllMusicFra, selectItem: TemplateMusic?, vm: AllMusicVM) {
    LazyColumn(Modifier.fillMaxSize()) {
        // A row counts as selected when its link equals the selected music's link, so rows sharing
        // a link are highlighted together. With no selection, no row is highlighted.
        items(data) { item ->
            context.MusicItem(item, item.link == selectItem?.link, Modifier.padding(15.dp, 12.dp).noRippleClick {
                // The selection is set before the preview action is dispatched, and both use the
                // item's link.
                vm.selected.value = item
                vm.dispatch(AllMusicViewAction.PlayOrStop(item.link))
            })
        }
    }
}
