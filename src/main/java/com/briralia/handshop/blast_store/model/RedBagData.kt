package com.briralia.handshop.blast_store.model

import android.os.Parcelable
import com.briralia.handshop.modle.JsonObject
import kotlinx.parcelize.Parcelize

/** A red bag for the customers who publish the shop's works: [amount] in fen shared into [num] bags. */
@Parcelize
data class RedBagData(
    val id: Long = 0,
    val amount: Long = 0,
    val num: Int = 0,
    val receivedNum: Int = 0,
) : Parcelable, JsonObject
