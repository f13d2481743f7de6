package com.briralia.handshop

import java.io.File

/** Where the app keeps its own files. */
object Constants {
    /** Rendered title images, waiting to be uploaded. */
    val STORE_IMG_PATH: String
        get() = dir("img")

    /** Title fonts (name.ttf), downloaded as name.zip. */
    val STORE_FONT_PATH: String
        get() = dir("font")

    private fun dir(name: String): String =
        File(MApplication.getInstance().filesDir, name).apply { mkdirs() }.path + "/"
}
