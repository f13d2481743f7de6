/*
 * Navigation destination for the video preview: it takes videoList, index and sourceType from a
 * Bundle held as the default value of the destination's bundle argument, takes bossOrgId through
 * getOnBundle, and passes all four to VideoPreview's shared instance.
 */
package com.briralia.handshop.blast_store.route

import android.os.Bundle

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.briralia.handshop.blast_store.model.VideoData
import com.briralia.handshop.blast_store.view.video_preview.VideoPreview
import com.briralia.handshop.ext.ComposeNavExt.getOnBundle

@Composable
internal fun AnimatedVisibilityScope.VideoPreviewDestination(entry: NavBackStackEntry) {

    // A missing or non-Bundle default gives an empty list, index 0 and the headquarter source
    // type.
    val bundle = entry.destination.arguments["bundle"]?.defaultValue as? Bundle
    val videoList = bundle?.getParcelableArrayList<VideoData>("videoList") ?: listOf()
    val index = bundle?.getInt("index") ?: 0

    val bossOrgId = entry.getOnBundle<Long> { bundle ->
        bundle?.getLong("bossOrgId")
    }
    // The headquarter fallback applies only when the Bundle is missing; a present Bundle without
    // sourceType gives 0, because getInt defaults to 0.
    val sourceType = bundle?.getInt("sourceType") ?: VideoData.SourceType.SOURCE_FROM_HEADQUARTER.sourceType

    VideoPreview.instance.Main(
        curIndex = index,
        listData = videoList,
        sourceType = sourceType,
        bossOrgId = bossOrgId ?: 0
    )
}
