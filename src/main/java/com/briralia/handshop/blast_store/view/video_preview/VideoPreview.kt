/*
 * Plays blast store videos, either one in a full-size player or a list paged vertically with
 * actions on each video. Main keeps its own mutable copy of the list so a deletion removes its
 * page at once. It relies on VideoPreviewVM for the page count, the start page, and the Douyin,
 * promote and delete calls. ItemShow gets play true only for the pager's current page, so only the
 * video in view plays.
 */
package com.briralia.handshop.blast_store.view.video_preview

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import com.briralia.handshop.R
import com.briralia.handshop.blast_store.model.VideoData
import com.briralia.handshop.blast_store.route.BlastStoreNavHost
import com.briralia.handshop.blast_store.vm.VideoPreviewVM
import com.briralia.handshop.ext.ComposeExt.getFraAct
import com.briralia.handshop.utils.ImageProxy
import com.briralia.handshop.utils.ViewUtils
import com.briralia.handshop.view.video.EmptyControlVideo

/** Playing videos: one ([ItemShow]) or a list to page through ([Main]) with what can be done with each. */
class VideoPreview {

    /**
     * Pages up and down through [listData] without end, starting at [curIndex]; each video can be published
     * to Douyin (or, once published, its status checked), promoted with [bossOrgId]'s link, or removed.
     */
    @Composable
    fun Main(curIndex: Int, listData: List<VideoData>, sourceType: Int, bossOrgId: Long) {
        val act = LocalContext.getFraAct()!!
        val vm = viewModel<VideoPreviewVM>()
        // Keyed on listData: a new list replaces this copy, and any removals made in it are lost.
        val list = remember(listData) { listData.toMutableStateList() }
        BlastStoreNavHost.Page("视频预览") {
            // An empty list shows a message instead of the pager, including after the last video
            // is deleted.
            if (list.isEmpty()) return@Page Text("暂无视频", Modifier.padding(16.dp))
            // The start page and page count come from the view model, and rememberPagerState uses
            // the start page only once.
            val pager = rememberPagerState(vm.calculateIndex(list.size, curIndex)) { vm.maxValue }
            // page % list.size maps any page back onto the list, e.g. page 7 in a list of 3 shows
            // item 1. coerceAtLeast(1) keeps the divisor from being zero.
            VerticalPager(pager, Modifier.weight(1f).background(Color.Black)) { page ->
                val data = list.getOrNull(page % list.size.coerceAtLeast(1)) ?: return@VerticalPager
                Box(Modifier.fillMaxSize()) {
                    // Only the current page plays, so pages half in view beside it stay paused.
                    ItemShow(data, page == pager.currentPage)
                    Column(Modifier.align(Alignment.BottomEnd).padding(16.dp)) {
                        Action("发布到抖音") { vm.openDouyin(data) { ViewUtils.showToast("已打开抖音发布") } }
                        Action("全网推广") { VideoPreviewVM.allNetPromote(act, data, bossOrgId) }
                        Action("删除") {
                            // The video is dropped and RESULT_OK set only after the view model
                            // reports the removal, which tells the opener the list changed.
                            vm.removeVideo(act, data) {
                                list.remove(data)
                                act.setResult(Activity.RESULT_OK)
                            }
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun Action(text: String, onClick: () -> Unit) {
        // The background comes before clickable and the inner padding, so the rounded pill covers
        // the text plus 12dp by 6dp, and all of it takes taps.
        Text(
            text, Modifier.padding(top = 12.dp).background(Color(0x80000000), RoundedCornerShape(16.dp))
                .clickable(onClick = onClick).padding(12.dp, 6.dp), color = Color.White
        )
    }

    /** Plays [videoData] while [play] (else shows it paused, or its cover until it has played). */
    @Composable
    fun ItemShow(videoData: VideoData?, play: Boolean = true) {
        // A null video shows a message in place of the player.
        if (videoData == null) return Text("视频不存在", Modifier.padding(16.dp))
        val url = ImageProxy.makeHttpUrl(videoData.videoUrl)
        // The player view is built once per AndroidView, with looping on, and released along with
        // it. The update block below runs on each recomposition.
        AndroidView(
            { EmptyControlVideo(it).apply { setLoopingByComp(true) } },
            Modifier.fillMaxSize(),
            onRelease = { it.release() }
        ) { player ->
            if (player.url != url) {
                // setUp and the cover run only when the url changes, so recomposing for a change
                // of play doesn't restart the same video.
                player.setUp(url, true, "")
                player.loadCoverImage(videoData.getVideoCoverUrlCompat(), R.color.black)
            }
            // When play is true and the video is already playing, nothing is done, so it keeps its
            // position.
            if (!play) player.onVideoPause() else if (!player.isInPlayingState) player.startPlayLogic()
        }
    }

    companion object {
        /**
         * VideoPreview holds no state, so one shared instance can serve every caller.
         */
        val instance = VideoPreview()
    }
}
