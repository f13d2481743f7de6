/* Part of the back-end stand-in (see BackendServer): the endpoints of live videos, red packets, commission, background music and the debug hub. */
package com.briralia.backend

internal object ScreenRoutes {
    fun register() {
    }
}
