/* Part of the back-end stand-in (see BackendServer): the endpoints of the blast store's material album. */
package com.briralia.backend

internal object BlastStoreRoutes {
    fun register() {
    }
}
