package com.briralia.handshop.Exception

/** A failure to show the user: [message] is the text, [result] the server's code (0 when there is none). */
open class AppException @JvmOverloads constructor(msg: String?, val result: Int = 0) : RuntimeException(msg)
