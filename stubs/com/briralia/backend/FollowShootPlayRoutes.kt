/* Part of the back-end stand-in (see BackendServer): the endpoints of follow-shoot template play, opus preview, plans and records. */
package com.briralia.backend

internal object FollowShootPlayRoutes {
    fun register() {
    }
}
