package com.briralia.handshop.blast_store.model

import com.briralia.handshop.modle.JsonObject

/** Asks for the Douyin publish page of works [videoId] for the Douyin user [openId]; platform 2 is Douyin. */
data class ReqPublishPage(
    val videoId: Long,
    val platform: Int = 2,
    val openId: String,
    val topics: List<String>,
    val source: Int?,
    val copyWriting: String,
    val bossOrgId: Long?,
) : JsonObject
