/*
 * Shows one creative management video in three tabs: the video itself, a preview of its script,
 * and the script laid out in Douyin style. The script is fetched by the video's sourceId, and that
 * id is also the key it is remembered under. The tab index lives in remembered state. One
 * CreativePreview is remembered and handed to both script tabs, so they share it.
 */
package com.briralia.handshop.blast_store.view.creative_manage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.constraintlayout.compose.ConstraintLayout
import com.briralia.handshop.blast_store.model.VideoData
import com.briralia.handshop.blast_store.route.BlastStoreNavHost
import com.briralia.handshop.blast_store.view.video_preview.VideoPreview
import com.briralia.handshop.http.HttpApiService

/** A video of the creative management: the video, its script's preview and the script drawn the Douyin way. */
class CreativeManageVideoDetail {
    @Composable
    fun Main(videoData: VideoData) {
        // the video's script is its source
        val info by BlastStoreNavHost.rememberAnswer(videoData.sourceId) { HttpApiService.api.videoScriptInfo(videoData.sourceId) }
        val preview = remember { CreativePreview() }
        var tab by remember { mutableIntStateOf(0) }
        BlastStoreNavHost.Page("作品详情") {
            TabRow(tab) {
                listOf("视频", "脚本预览", "抖音样式").forEachIndexed { i, title ->
                    Tab(tab == i, { tab = i }, text = { Text(title) })
                }
            }
            // weight(1f) lets the black box take whatever height is left below the tab row.
            Box(Modifier.weight(1f).background(Color.Black)) {
                // Copied into a local val so that the null check in the when below smart-casts it
                // for the branches after it; a delegated property can't be smart-cast.
                val script = info
                // Tab 0 needs only videoData, so it plays even before the script has arrived.
                // While script is null, tabs 1 and 2 show an empty black box.
                when {
                    tab == 0 -> VideoPreview.instance.ItemShow(videoData)
                    script == null -> Unit
                    tab == 1 -> preview.Main(script)
                    else -> ConstraintLayout(Modifier.fillMaxSize()) { CreativeDouyinStylePreview(this, {}, preview, script)() }
                }
            }
        }
    }
}
