package com.briralia.handshop.share

/** The platforms the app shares to and signs in with. */
object SharePlatform {
    enum class Platform(val enName: String) {
        DOUYIN("douyin")
    }
}
