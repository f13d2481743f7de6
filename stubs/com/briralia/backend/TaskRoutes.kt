/* Part of the back-end stand-in (see BackendServer): the endpoints of the staff task center. */
package com.briralia.backend

internal object TaskRoutes {
    fun register() {
    }
}
