package com.briralia.handshop.module.red_envelope_inviter.model

import java.io.Serializable

/** The answer to releasing a red packet: the new red packet's id. */
class AddRedPacketResp(val id: String = "") : Serializable
