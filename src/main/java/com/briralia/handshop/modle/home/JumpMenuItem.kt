package com.briralia.handshop.modle.home

import java.io.Serializable

/** Where a home-page item leads; carried by pop-ups, read by nothing yet. */
class JumpMenuItem : Serializable
