package com.briralia.handshop.share.helper

import com.briralia.handshop.blast_store.model.VideoData

/** Promotes a generated work everywhere, through the share panel (ShareCreativeVideoHelper). */
object ShareOpusVideoHelper {
    /** Shares [videoData]'s result video on behalf of its shop. */
    fun allNetPromote(videoData: VideoData) {
        ShareCreativeVideoHelper.allNetPromote(videoData.copy(videoUrl = videoData.videoUrl.ifEmpty { videoData.resultVideoUrl }), videoData.orgId)
    }
}
