package com.briralia.handshop.modle.req

import com.briralia.handshop.blast_store.model.VideoData
import java.io.Serializable

/** Adds materials to the album [scriptVideoId]: uploaded ones ([videoDatas]) or picked from headquarters. */
data class AddShopVideoReq(
    val scriptVideoId: Long,
    val topOrgId: Long? = null,
    val videoDatas: List<VideoData>? = null,
    val bossOrgId: Long? = null,
    val sourceType: Int? = null,
    val materialType: Int? = null,
    val taskId: Long? = null,
    val headVideoPartCacheList: List<VideoData>? = null,
)

/** A page of the album [scriptId]'s materials of [materialType]; the org and time fields narrow it for staff. */
data class GetShopVideoListReq(
    val orgId: Long?,
    val topOrgId: Long?,
    val bossOrgId: Long?,
    val startTime: Long?,
    val endTime: Long?,
    val page: Int,
    val rows: Int,
    val scriptId: Long,
    val materialType: Int,
    val taskId: Long?,
)

/**
 * Moves materials of [materialType] out of the album [photoId]: those in [videoDataIds], or with
 * [isSelectAllMove] all but [excludeVideoDataIds]; into [toPhotoId], which the album picker sets.
 */
class MoveVideoReq(
    videoDataIds: List<Long>,
    val orgId: Long,
    val photoId: Long,
    val isSelectAllMove: Int,
    val materialType: Int,
    excludeVideoDataIds: List<Long>,
) : Serializable {
    val videoDataIds = ArrayList(videoDataIds)
    val excludeVideoDataIds = ArrayList(excludeVideoDataIds)
    var toPhotoId: Long = 0
}
