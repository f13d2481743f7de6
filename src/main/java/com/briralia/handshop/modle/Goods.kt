package com.briralia.handshop.modle

import java.io.Serializable

/** A goods item, as a barcode scan finds it: its name and the path or URL of its cover image. */
class Goods(var name: String? = null, var coverImage: String? = null) : Serializable
