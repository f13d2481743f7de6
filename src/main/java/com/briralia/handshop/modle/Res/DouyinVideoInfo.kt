package com.briralia.handshop.modle.Res

import android.os.Parcelable
import com.briralia.handshop.douyin_followed.entity.CaptureListResp
import com.briralia.handshop.douyin_followed.entity.CopywritingList
import com.briralia.handshop.modle.JsonObject
import kotlinx.parcelize.Parcelize
import java.io.Serializable

/** A video of the user's own Douyin account, imported to shoot after. */
@Parcelize
data class DouyinVideoInfo(
    var videoId: String? = null,
    var title: String? = null,
    var cover: String? = null,
    var videoUrl: String? = null,
    var nickName: String? = null,
    var avatar: String? = null,
    var likeCount: Long? = null,
    var playCount: Long? = null
) : Parcelable, Serializable, JsonObject {

    /** This video as a template imported by the user. */
    fun covertToCaptureListResp(): CaptureListResp = CaptureListResp(
        demoUrl = videoUrl, demoCoverUrl = cover, isImportBySelf = 1, nickName = nickName, avatar = avatar,
        likeCount = likeCount, playCount = playCount,
        copywritings = title?.let { arrayListOf(CopywritingList(content = it)) }
    )
}
