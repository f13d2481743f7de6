package com.briralia.handshop.modle

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A short-video traffic red packet being released or edited: [id] is null until it is released; [startTime]
 * is 0 while unset and -1 for "start once released"; [status] 2 means the activity has started.
 */
@Parcelize
class ShortVideoRedPacketInfo(
    var id: Long? = null,
    var startTime: Long = 0,
    var iconUrl: String = "",
    var status: Int? = null,
    var sendText: String? = null,
    var isShowText: Boolean = true,
    var mainTitle: String? = null,
    var viceTitle: String? = null
) : Parcelable
