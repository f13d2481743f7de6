/* Part of the back-end stand-in (see BackendServer): the endpoints of proxy (scheduled posting) plans. */
package com.briralia.backend

import com.briralia.backend.AccountRoutes.douyinAuth
import com.briralia.backend.AccountRoutes.shopId
import com.briralia.backend.BackendServer.find
import com.briralia.backend.BackendServer.insert
import com.briralia.backend.BackendServer.obj
import com.briralia.backend.BackendServer.pageOf
import com.briralia.backend.BackendServer.route
import com.briralia.backend.BackendServer.rows
import com.fasterxml.jackson.databind.JsonNode

internal object ProxyPlanRoutes {
    /** The Douyin accounts the shop has bound. */
    private fun accounts() = rows("dyAutoAccounts").filter { it["orgId"].asLong() == shopId() }

    private fun links(planId: Long) = rows("dyAutoPlanAccounts").filter { it["planId"].asLong() == planId }

    private fun plan(id: Long?) = find("dyAutoPlans", id)?.takeIf { it["orgId"].asLong() == shopId() } ?: throw ApiError(1, "代发计划不存在")

    private fun running(id: Long?) = plan(id).also { if (it["enabled"].asInt() != 1) throw ApiError(2, "代发计划已结束") }

    /** How many more accounts the shop may bind. */
    private fun quotaLeft(): Int {
        val num = rows("dyAutoQuotas").firstOrNull { it["orgId"].asLong() == shopId() }?.get("num")?.asInt() ?: 0
        return (num - accounts().size).coerceAtLeast(0)
    }

    /** Switches [accountId] on in plan [planId]. */
    private fun enable(planId: Long, accountId: Long) {
        val link = links(planId).firstOrNull { it["accountId"].asLong() == accountId }
        if (link != null) link.put("enabled", 1)
        else BackendServer.table("dyAutoPlanAccounts").add(obj("planId" to planId, "accountId" to accountId, "enabled" to 1))
    }

    fun register() {
        route("proxyPlan/dyAutoPlanAccounts") { req ->
            val planId = req.long("planId")
            val rows = if (planId == null) accounts().map { it.deepCopy().put("enabled", 1) }
            else links(plan(planId)["id"].asLong()).mapNotNull { link ->
                find("dyAutoAccounts", link["accountId"].asLong())?.deepCopy()?.put("enabled", link["enabled"].asInt())
            }
            pageOf(rows, req.page(), req.size())
        }
        route("proxyPlan/dyAutoAllAccounts") { accounts() }
        route("proxyPlan/dyAutoQuotaNum") { req ->
            if (req.int("type") !in listOf(2, 4)) throw ApiError(1, "名额类型不对")
            quotaLeft()
        }
        route("proxyPlan/queryBuyPrice") { rows("dyAutoQuotas").firstOrNull { it["orgId"].asLong() == shopId() }?.get("price") }
        route("proxyPlan/dyAutoPlanAutoEnable") { req ->
            val planId = running(req.long("planId"))["id"].asLong()
            val type = req.int("type")
            val accountId = req.long("accountId")
            val targets = links(planId).filter { accountId == null || it["accountId"].asLong() == accountId }
            if (targets.isEmpty() || (type == null && accountId == null)) throw ApiError(1, "请选择账号")
            // one account without a type is switched over
            targets.forEach { it.put("enabled", type ?: (1 - it["enabled"].asInt())) }
            null
        }
        route("proxyPlan/dyAutoFollowExist") {
            val running = rows("dyAutoPlans").filter { it["enabled"].asInt() == 1 }.map { it["id"].asLong() }
            val mine = accounts().map { it["id"].asLong() }
            if (rows("dyAutoPlanAccounts").any { it["planId"].asLong() in running && it["accountId"].asLong() in mine && it["enabled"].asInt() == 1 }) 1 else 0
        }
        route("proxyPlan/dyAutoAddPlan") { req ->
            val body = req.body ?: throw ApiError(1, "请填写代发计划")
            val types = body["types"]?.map { it.asInt() }.orEmpty()
            val accountIds = body["accountIds"]?.map { it.asLong() }.orEmpty()
            when {
                types.isEmpty() -> throw ApiError(1, "请选择代发内容")
                1 in types && (body["categories"]?.size() ?: 0) == 0 -> throw ApiError(1, "请确认具体的混剪作品")
                (body["times"]?.size() ?: 0) == 0 -> throw ApiError(1, "请确认代发时间")
                accountIds.isEmpty() -> throw ApiError(1, "请选择账号开启代发")
                !accounts().map { it["id"].asLong() }.containsAll(accountIds) -> throw ApiError(1, "账号不存在")
            }
            val fields = listOf("types", "times", "categories")
            val plan = if (req.has("planId")) running(req.long("planId")) else {
                insert("dyAutoPlans", obj("orgId" to shopId(), "enabled" to 1, "poiEnabled" to 0)).also {
                    it.put("name", "代发计划" + it["id"].asLong())
                }
            }
            fields.forEach { plan.set<JsonNode>(it, body[it]) }
            body["name"]?.takeIf { it.isTextual && it.asText().isNotEmpty() }?.let { plan.set<JsonNode>("name", it) }
            accountIds.forEach { enable(plan["id"].asLong(), it) }
            obj("planId" to plan["id"].asLong())
        }
        route("proxyPlan/dyAutoPlanDetail") { req ->
            val plan = plan(req.long("planId"))
            val categories = plan["categories"].map { it["categoryId"].asLong() }
            val works = rows("shopCodeWorks").count { it["categoryId"].asLong() in categories && it["isUsed"].asInt() == 0 }
            plan.deepCopy().put("planId", plan["id"].asLong()).put("clipWorksNum", works)
        }
        route("proxyPlan/dyAutoPlanFinish") { req -> running(req.long("planId")).put("enabled", 0); null }
        route("proxyPlan/dyAutoPOISwitch") { req ->
            val plan = running(req.long("planId"))
            plan.put("poiEnabled", 1 - plan["poiEnabled"].asInt())
            null
        }
        route("proxyPlan/dyAutoQueryFollowNum") {
            rows("followWorks").count { it["orgId"].asLong() == shopId() && it["sendStatus"].asInt() == 0 }
        }
        // What the Douyin authorisation page does (the page is not the app's): takes the Douyin sign-in's code and
        // binds its account to the shop, and to plan planId when given.
        route("proxyPlan/dyAutoAuthAccount") { req ->
            val auth = douyinAuth(req.str("code"))
            val unionId = auth["unionId"].asText()
            val account = accounts().firstOrNull { it["unionId"]?.asText() == unionId } ?: run {
                if (quotaLeft() <= 0) throw ApiError(3, "名额已用完")
                insert("dyAutoAccounts", obj("orgId" to shopId(), "unionId" to unionId, "userName" to "抖音用户" + unionId.takeLast(4), "shop" to ""))
            }
            req.long("planId")?.let { enable(running(it)["id"].asLong(), account["id"].asLong()) }
            account
        }
    }
}
