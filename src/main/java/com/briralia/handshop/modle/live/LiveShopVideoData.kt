package com.briralia.handshop.modle.live

import com.briralia.handshop.adapter.MultipleSelectAdapter

/** One of the shop's video moments: [imgUrls] holds the cover, then the video; [duration] in seconds. */
class LiveShopVideoData : MultipleSelectAdapter.Selectable {
    val id: Long = 0
    val imgUrls: List<String>? = null
    val duration: Long = 0
    override var isSelected: Boolean = false

    override fun equals(other: Any?) = other is LiveShopVideoData && other.id == id

    override fun hashCode() = id.hashCode()
}
