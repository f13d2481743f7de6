package com.briralia.handshop.modle

import java.io.Serializable

/** A commission earned for a store that has yet to top up its account to pay it: [commission] in fen. */
class IssuedAmountResp : Serializable {
    var orgName: String? = null
    var createTime: Long = 0
    var commission: Long? = null
}
