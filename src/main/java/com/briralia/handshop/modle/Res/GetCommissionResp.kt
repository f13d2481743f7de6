package com.briralia.handshop.modle.Res

import java.io.Serializable

/** A staff member's commission, in fen: earned, paid out, and waiting. */
class GetCommissionResp : Serializable {
    var totalCommission: Long = 0
    var withdrawnCommission: Long = 0
    var waitCommission: Long = 0
}
