package com.briralia.handshop.Exception

/** A failure with a message for the user; result is the back end's code, 0 when there is none. */
open class AppException @JvmOverloads constructor(msg: String?, val result: Int = 0) : RuntimeException(msg)
