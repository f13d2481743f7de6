/* Part of the back-end stand-in (see BackendServer): the endpoints of the dialogs: web collection, addresses, video guide. */
package com.briralia.backend

internal object DialogRoutes {
    fun register() {
    }
}
