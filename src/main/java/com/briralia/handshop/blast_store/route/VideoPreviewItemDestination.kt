/*
 * Navigation destination that shows a single video through VideoPreview's shared instance, taking
 * the VideoData from the Bundle held as the default of the destination's bundle argument.
 */
package com.briralia.handshop.blast_store.route

import android.os.Bundle

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.briralia.handshop.blast_store.model.VideoData
import com.briralia.handshop.blast_store.view.video_preview.VideoPreview

@Composable
internal fun AnimatedVisibilityScope.VideoPreviewItemDestination(entry: NavBackStackEntry) {

    val bundle = entry.destination.arguments["bundle"]?.defaultValue as? Bundle
    // Null when that Bundle or its data entry is missing, and ItemShow then receives null.
    val videoData = bundle?.getParcelable<VideoData>("data")

    VideoPreview.instance.ItemShow(
        videoData = videoData
    )
}
