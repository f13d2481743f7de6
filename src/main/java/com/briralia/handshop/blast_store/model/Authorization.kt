/*
 * Holds an organization's union and open ids for JSON mapping; the field annotation pins
 * isWebAuthorization's JSON name, defaulting to 1.
 */
package com.briralia.handshop.blast_store.model

import com.fasterxml.jackson.annotation.JsonProperty
import com.briralia.handshop.modle.JsonObject

data class Authorization(
    val orgId: Long = 0,
    val unionId: String = "",
    val openId: String = "",
    @field:JsonProperty("isWebAuthorization")
    var isWebAuthorization: Int = 1,
) : JsonObject
