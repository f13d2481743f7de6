package com.briralia.handshop.douyin_followed.entity

import com.briralia.handshop.modle.JsonObject
import com.briralia.handshop.modle.VideoScriptInfo
import java.io.Serializable

/**
 * A follow-shoot template: its demo video, author, counts, course, and the copywritings, titles
 * and music a follow shot may use.
 */
data class CaptureListResp(
    var id: Long? = null,
    var name: String? = null,
    var demoUrl: String? = null,
    var demoCoverUrl: String? = null,
    var otherFollowNum: Int? = null,
    /** Above 0 for a template the user imported himself (a Douyin video). */
    var isImportBySelf: Int? = null,
    var nickName: String? = null,
    var avatar: String? = null,
    var likeCount: Long? = null,
    var playCount: Long? = null,
    var usedCount: Long? = null,
    var operationWordCourse: String? = null,
    var operationVideoCourseUrl: String? = null,
    var copywritings: ArrayList<CopywritingList>? = null,
    var titles: List<String>? = null,
    /** The template's own music, chosen first. */
    var music: TemplateMusic? = null
) : JsonObject, Serializable {
    /** The same flag under the name OpusPreviewFra writes. */
    var importBySelf: Int?
        get() = isImportBySelf
        @JvmName("setImportBySelfAlias")
        set(value) {
            isImportBySelf = value
        }
}

data class CopywritingList(val id: Long? = null, val content: String? = null) : JsonObject, Serializable

/** A piece of music; [duration] in seconds. */
data class TemplateMusic(
    var id: Long? = null,
    var title: String? = null,
    var author: String? = null,
    var link: String = "",
    var duration: Long? = null,
    var category: String? = null
) : JsonObject, Serializable

/** The works quota: [status] 1 may make works, 2 must upgrade to a member, 3 must buy [num] more at [price] (fen). */
data class WorksMemberResp(val status: Int? = null, val price: Long? = null, val num: Int? = null) : JsonObject

/** What a follow shot is made of, sent to synthetise. */
data class SynthetiseReq(
    var templateId: Long? = null,
    var planId: Long? = null,
    var orgId: Long? = null,
    /** 0 saves a draft; null makes the work. */
    var status: Int? = null,
    var poi: String? = null,
    var shopName: String? = null,
    var coverUrl: String? = null,
    var videoList: ArrayList<VideoInfo>? = null,
    var copywritingContent: String? = null,
    var musicData: TemplateMusic? = null,
    var asideInfo: VideoScriptInfo? = null,
    var titleStyle: List<VideoTitleDecoration>? = null,
    var videoTitle: String? = null,
    var videoTitleUrl: String? = null,
    var videoTitleDecoration: VideoTitleDecoration? = null
) : JsonObject
