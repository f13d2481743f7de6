package com.briralia.handshop.douyin_followed.entity

import com.briralia.handshop.modle.JsonObject
import java.io.Serializable

/**
 * A follow-shoot plan (a task the shop hands its staff): its templates to shoot after, its time, and
 * who entrusted it with what requirement and reward.
 */
data class PlanEntity(
    var id: Long? = null,
    var name: String? = null,
    var content: String? = null,
    var startTime: Long? = null,
    var endTime: Long? = null,
    /** The signed-in user's works made in this plan. */
    var opusNum: Int? = null,
    var entrustOrgName: String? = null,
    var entrustRemark: String? = null,
    var reward: String? = null,
    var templates: List<CaptureListResp>? = null
) : JsonObject, Serializable
