package com.briralia.handshop.blast_store.model

import android.os.Parcelable
import com.briralia.handshop.modle.JsonObject
import kotlinx.parcelize.Parcelize

/** A category of the shop's works; usableNum: how many of its works are not used yet. */
@Parcelize
data class Category(
    val id: Long = 0,
    val category: String = "",
    val usableNum: Int = 0,
) : Parcelable, JsonObject
