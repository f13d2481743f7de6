package com.briralia.handshop.module.red_envelope_inviter.model

/** A red packet of the shop: its total [amount] in fen shared out as [count] packets, and its time span. */
class RedPacketInfo {
    var id: Long = 0
    var title: String = ""
    var amount: Long = 0
    var count: Int = 0
    var receivedCount: Int = 0
    var startTime: Long = 0
    var endTime: Long = 0
}
