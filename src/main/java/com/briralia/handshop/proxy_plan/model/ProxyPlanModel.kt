package com.briralia.handshop.proxy_plan.model

import com.briralia.handshop.modle.JsonObject

/**
 * A proxy (scheduled posting) plan: what it posts ([types], 1 mixed-cut works of [categories], 2 follow-shoot
 * works), at which [times] of day (ms), from which Douyin accounts. The server also answers [enabled] (running 1,
 * ended 0), [clipWorksNum] (works the categories hold) and [poiEnabled] (the shop's POI goes with each post).
 */
data class ProxyPlanModel(
    val planId: Long? = null,
    val orgId: Long? = null,
    var name: String? = null,
    var types: List<Int> = emptyList(),
    var times: List<Long> = emptyList(),
    var categories: List<CategoryReq> = emptyList(),
    val accountIds: List<Long>? = null,
    val enabled: Int? = null,
    val clipWorksNum: Int? = null,
    val poiEnabled: Int? = null,
) : JsonObject {
    data class CategoryReq(val categoryId: Long = 0, val categoryName: String = "")
}
