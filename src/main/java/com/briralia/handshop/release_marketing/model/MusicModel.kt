package com.briralia.handshop.release_marketing.model

import java.io.Serializable

/** A track of the background-music library; MusicModel() with no id stands for "no background music". */
class MusicModel(var id: Int? = null, var title: String = "") : Serializable {
    var cover: String? = null
    var author: String = ""
    /** In seconds. */
    var duration: Long = 0
    var link: String? = null
}
