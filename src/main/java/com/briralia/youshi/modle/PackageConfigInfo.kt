package com.briralia.youshi.modle

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/** A video package on sale; prices in fen; the is* flags are 1 for yes. */
data class PackageConfigInfo(
    var id: Long = 0,
    var mainTitle: String? = null,
    var sellPrice: Long? = null,
    var originalPrice: Long? = null,
    var viceTitle: String? = null,
    var vipTitle: String? = null,
    var remark: String? = null,
    @field:JsonProperty("isRecommend")
    var isRecommend: Int? = null,
    /** Paid at once with WeChat; else the purchase is an application the shop settles. */
    @field:JsonProperty("isWxPay")
    var isWxPay: Int? = null,
    @field:JsonProperty("isShow")
    var isShow: Int? = null,
) : Serializable
