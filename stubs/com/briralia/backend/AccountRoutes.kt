/* Part of the back-end stand-in (see BackendServer): the signed-in user, shops and roles. */
package com.briralia.backend

import com.briralia.backend.BackendServer.db
import com.briralia.backend.BackendServer.insert
import com.briralia.backend.BackendServer.obj
import com.briralia.backend.BackendServer.route
import com.briralia.backend.BackendServer.rows
import com.fasterxml.jackson.databind.node.ObjectNode

internal object AccountRoutes {
    /** The user this session is signed in as (the seed's "session"). */
    fun sessionUser() = rows("users").first { it["orgId"].asLong() == db["session"]["orgId"].asLong() }

    /** The signed-in user's own org id. */
    fun sessionOrgId() = sessionUser()["orgId"].asLong()

    /** The shop the signed-in user works in. */
    fun shopId() = sessionUser()["loginShopInfo"]["bossOrgId"].asLong()

    /** The Douyin account that the Douyin sign-in's [code] stands for. */
    fun douyinAuth(code: String?): ObjectNode =
        rows("douyinAuths").firstOrNull { it["code"].asText() == code } ?: throw ApiError(401, "抖音授权失败")

    fun register() {
        route("account/orgInfo") { sessionUser() }
        route("account/loginShopInfo") { sessionUser()["loginShopList"] }
        route("account/findCommisstionByOrgId") {
            val orgId = sessionOrgId()
            val mine = rows("commissions").filter { it["orgId"].asLong() == orgId }
            val paid = mine.filter { it["paid"].asBoolean() }.sumOf { it["amount"].asLong() }
            val total = mine.sumOf { it["amount"].asLong() }
            obj("totalCommission" to total, "withdrawnCommission" to paid, "waitCommission" to total - paid)
        }
        route("account/addUseRecord") { req ->
            insert("useRecords", obj(
                "orgId" to sessionOrgId(), "bossOrgId" to req.long("bossOrgId"),
                "roleType" to req.int("roleType"), "time" to System.currentTimeMillis()
            ))
        }
        route("account/staffExpiration") { req ->
            val shop = req.long("orgId") ?: shopId()
            val staff = sessionOrgId()
            val expireTime = rows("staffExpirations").firstOrNull { it["orgId"].asLong() == staff && it["bossOrgId"].asLong() == shop }
                ?.get("expireTime")?.asLong()
            obj("expireTime" to expireTime, "expired" to (expireTime != null && expireTime < System.currentTimeMillis()))
        }
    }
}
