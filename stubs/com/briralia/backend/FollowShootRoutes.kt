/* Part of the back-end stand-in (see BackendServer): the endpoints of the follow-shoot template editor and music. */
package com.briralia.backend

import com.briralia.backend.AccountRoutes.sessionOrgId
import com.briralia.backend.AccountRoutes.shopId
import com.briralia.backend.BackendServer.find
import com.briralia.backend.BackendServer.insert
import com.briralia.backend.BackendServer.obj
import com.briralia.backend.BackendServer.pageOf
import com.briralia.backend.BackendServer.route
import com.briralia.backend.BackendServer.rows
import com.fasterxml.jackson.databind.node.ObjectNode

internal object FollowShootRoutes {
    /** The works quota of [orgId] (the signed-in shop when null). */
    private fun member(orgId: Long?): ObjectNode {
        val org = orgId ?: shopId()
        return rows("worksMembers").firstOrNull { it["orgId"].asLong() == org }
            ?: insert("worksMembers", obj("orgId" to org, "vip" to false, "remain" to 0, "price" to 990, "num" to 10))
    }

    /** How often template [t] was used: its works here plus the count it came with. */
    fun usedCount(t: ObjectNode) =
        rows("opus").count { it["templateId"]?.asLong() == t["id"].asLong() } + (t["usedCount"]?.asLong() ?: 0)

    fun register() {
        route("followShoot/templateDetail") { req ->
            val template = find("templates", req.long("templateId")) ?: throw ApiError(404, "模板不存在")
            template.deepCopy().apply {
                set<ObjectNode>("music", find("musics", template["musicId"]?.asLong()))
                put("otherFollowNum", rows("otherFollows").count { it["templateId"].asLong() == template["id"].asLong() })
                put("usedCount", usedCount(template))
            }
        }
        route("followShoot/queryWorksMemberInfo") { req ->
            val m = member(req.long("orgId"))
            val status = if (m["remain"].asInt() > 0) 1 else if (m["vip"].asBoolean()) 3 else 2
            obj("status" to status, "price" to m["price"].asLong(), "num" to m["num"].asInt(), "remain" to m["remain"].asInt())
        }
        route("followShoot/buyWorksMember") { req ->
            member(null).apply {
                if (req.int("type") == 2) put("vip", true)
                put("remain", this["remain"].asInt() + (req.int("num") ?: this["num"].asInt()))
            }
        }
        route("followShoot/synthetise") { req ->
            val body = req.body as? ObjectNode ?: throw ApiError(400, "缺少作品")
            if ((body["videoList"]?.size() ?: 0) == 0) throw ApiError(400, "请上传拍摄素材")
            val draft = body.hasNonNull("status") && body["status"].asInt() == 0
            if (!draft) {
                val m = member(if (body.hasNonNull("orgId")) body["orgId"].asLong() else null)
                if (m["remain"].asInt() <= 0) throw ApiError(3, "当前生成作品数余额不足")
                m.put("remain", m["remain"].asInt() - 1)
            }
            val work = insert("opus", obj(
                "templateId" to body["templateId"]?.asLong(), "orgId" to sessionOrgId(),
                "syntheStatus" to if (draft) 0 else 1, "sendStatus" to 0, "createTime" to System.currentTimeMillis()
            ).apply {
                listOf("videoList", "titleStyle", "videoTitle", "copywritingContent", "coverUrl", "poi", "shopName", "planId").forEach { k ->
                    body[k]?.let { set<ObjectNode>(k, it) }
                }
                body["musicData"]?.get("id")?.let { set<ObjectNode>("musicId", it) }
            })
            obj("id" to work["id"].asLong())
        }
        route("followShoot/followedMusicCategory") { rows("musicCategories").map { it["name"].asText() } }
        route("followShoot/getAllMusic") { req ->
            val keyword = req.str("keyword")
            val list = rows("musics").filter { m ->
                (req.str("category") == null || m["category"]?.asText() == req.str("category")) &&
                    (keyword == null || m["title"].asText().contains(keyword) || m["author"]?.asText()?.contains(keyword) == true)
            }
            pageOf(list, req.page(), req.size())
        }
        route("followShoot/addMusic") { req ->
            val music = (req.body as? ObjectNode)?.deepCopy() ?: throw ApiError(400, "请选择音乐")
            music.remove("id")
            obj("musicId" to insert("musics", music)["id"].asLong())
        }
    }
}
