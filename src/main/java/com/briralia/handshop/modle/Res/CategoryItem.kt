package com.briralia.handshop.modle.Res

import java.io.Serializable

/** A category a post is filed under. */
data class CategoryItem(var id: Long = 0, var name: String? = null) : Serializable
