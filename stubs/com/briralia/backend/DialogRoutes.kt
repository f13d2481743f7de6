/* Part of the back-end stand-in (see BackendServer): the endpoints of the dialogs: web collection, addresses, video guide. */
package com.briralia.backend

import com.briralia.backend.AccountRoutes.sessionOrgId
import com.briralia.backend.BackendServer.insert
import com.briralia.backend.BackendServer.obj
import com.briralia.backend.BackendServer.route
import com.briralia.backend.BackendServer.rows
import com.fasterxml.jackson.databind.node.ObjectNode

internal object DialogRoutes {
    /** The regions of [table] whose [parentKey] is [parentId] (all for a null key), as {name, id}. */
    fun regions(table: String, parentKey: String?, parentId: String?): List<ObjectNode> {
        if (parentKey != null && parentId.isNullOrEmpty()) throw ApiError(400, "缺少上级地区")
        return rows(table).filter { parentKey == null || it[parentKey].asText() == parentId }
            .map { obj("name" to it["name"].asText(), "id" to it["id"].asText()) }
    }

    fun register() {
        route("dialog/collectionWebUrl") { req ->
            val title = req.str("title")?.trim().orEmpty()
            val url = req.str("url")?.trim().orEmpty()
            if (title.isEmpty()) throw ApiError(400, "标题不能为空")
            if (title.length > 30) throw ApiError(400, "标题不能超过30个字")
            if (!url.startsWith("http://") && !url.startsWith("https://")) throw ApiError(400, "请输入正确的网页地址")
            val orgId = sessionOrgId()
            insert("webCollections", obj("orgId" to orgId, "title" to title, "url" to url, "time" to System.currentTimeMillis()))["id"].asInt()
        }
        route("dialog/findProvinces") { regions("regionProvinces", null, null) }
        route("dialog/findCities") { req -> regions("regionCities", "provinceId", req.str("provinceId")) }
        route("dialog/findAreas") { req -> regions("regionAreas", "cityId", req.str("cityId")) }
        route("dialog/getYSPopupVideoGuide") {
            obj("videoUrl" to (rows("ysVideoGuides").firstOrNull()?.get("videoUrl")?.asText() ?: ""))
        }
    }
}
