/*
 * Navigation destination for the video detail screen: it reads the JSON string stored under
 * videoData, deserializes it into VideoData with Jackson, and passes the result to
 * CreativeManageVideoDetail.Main.
 */
package com.briralia.handshop.blast_store.route

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.briralia.handshop.blast_store.model.VideoData
import com.briralia.handshop.blast_store.view.creative_manage.CreativeManageVideoDetail
import com.briralia.handshop.ext.ComposeNavExt.getOnBundle
import com.briralia.handshop.utils.JacksonUtil

@Composable
internal fun AnimatedVisibilityScope.CreativeManageVideoDetailDestination(entry: NavBackStackEntry) {

    val jsonStr = entry.getOnBundle<String> { bundle ->
        bundle?.getString("videoData")
    }
    val videoData = jsonStr?.let { JacksonUtil.readValue(it, VideoData::class.java) }

    // When the argument is absent, the screen receives a default-constructed VideoData instead of
    // null.
    CreativeManageVideoDetail().Main(videoData = videoData ?: VideoData())
}
