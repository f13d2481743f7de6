/* Part of the back-end stand-in (see BackendServer): the endpoints of the follow-shoot template editor and music. */
package com.briralia.backend

internal object FollowShootRoutes {
    fun register() {
    }
}
