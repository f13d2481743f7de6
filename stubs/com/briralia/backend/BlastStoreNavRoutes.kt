/* Part of the back-end stand-in (see BackendServer): the endpoints of the blast store's navigation host and its screens. */
package com.briralia.backend

internal object BlastStoreNavRoutes {
    fun register() {
    }
}
