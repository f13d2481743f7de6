package com.briralia.handshop.douyin_followed.entity

import android.os.Parcelable
import com.briralia.handshop.blast_store.model.VideoData
import com.briralia.handshop.modle.JsonObject
import kotlinx.parcelize.Parcelize

@Parcelize
data class DistributionData(

        val id: Long = 0,

        val nickName: String = "",

        val avatar: String = "",

        val coverUrl: String = "",

        val videoUrl: String = "",

        val duration: Long = 0,

        val describeText: String = "",

        val path: Int = 1,

        val playNum: Long = 0,

        val commentNum: Long = 0,

        val diggNum: Long = 0,

        val shareNum: Long = 0,

        val source: Int = 0,

        val createTime: Long = 0


) : JsonObject, Parcelable {

    /**
     * Only id, URLs, duration and describeText (as copyWriting) carry over, with type fixed at 2.
     * Counts, source and createTime are dropped.
     */
    fun transToVideoData(): VideoData {
        return VideoData(id = id, videoUrl = videoUrl, coverUrl = coverUrl, copyWriting = describeText, duration = duration, type = 2)
    }
}
