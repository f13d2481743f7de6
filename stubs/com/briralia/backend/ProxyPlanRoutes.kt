/* Part of the back-end stand-in (see BackendServer): the endpoints of proxy (scheduled posting) plans. */
package com.briralia.backend

internal object ProxyPlanRoutes {
    fun register() {
    }
}
