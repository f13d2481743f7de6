package com.briralia.handshop.modle

import java.io.Serializable

/** A picture or video picked for a post. */
data class MediaItem(var path: String = "") : Serializable
