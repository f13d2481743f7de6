package com.briralia.handshop.modle.dynamic

import com.briralia.handshop.vm.DynamicType
import java.io.Serializable

/**
 * A post (动态) of the shop: its kind (momentType, a DynamicType.type), text, cover and price (fen), where
 * it goes (the case base, the store, which fans see it) and the live, brand activity or page it links to.
 */
data class DynamicInfo(
    var orgId: Long = 0,
    var title: String? = null,
    var content: String? = null,
    var coverImage: String? = null,
    var linkUrl: String? = null,
    var momentType: Int = DynamicType.IMAGE.type,
    var shareMakeMoney: Int? = null,
    var price: Long? = null,
    var sendToCaseBase: Int = 1,
    var fansVisibleType: Int = 0,
    var synchToStore: Int? = null,
    var liveInfo: Serializable? = null,
    var brandActivityDto: Serializable? = null,
    var diyPageInfo: Serializable? = null,
    var linkDisplayStyle: Int = 0,
    var buttonText: String = "",
) : Serializable
