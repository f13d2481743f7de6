/* Part of the back-end stand-in (see BackendServer): the endpoints of package purchase, template plaza, release post. */
package com.briralia.backend

internal object PurchaseRoutes {
    fun register() {
    }
}
