package com.briralia.handshop.douyin_followed.ui.template

import com.briralia.handshop.modle.JsonObject
import java.io.Serializable

/** Another account's follow shot of a template: its cover and video, the account, and its plays. */
data class VideoTemplateData(
    var id: Long? = null,
    var templateId: Long? = null,
    var followCoverUrl: String? = null,
    var followVideoUrl: String? = null,
    var userIcon: String? = null,
    var dyAccountName: String? = null,
    var playTimes: Long? = null
) : JsonObject, Serializable
