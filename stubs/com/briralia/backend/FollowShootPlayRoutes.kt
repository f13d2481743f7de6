/* Part of the back-end stand-in (see BackendServer): the endpoints of follow-shoot template play, opus preview, plans and records. */
package com.briralia.backend

import com.briralia.backend.AccountRoutes.douyinAuth
import com.briralia.backend.AccountRoutes.sessionOrgId
import com.briralia.backend.BackendServer.delete
import com.briralia.backend.BackendServer.find
import com.briralia.backend.BackendServer.obj
import com.briralia.backend.BackendServer.pageOf
import com.briralia.backend.BackendServer.route
import com.briralia.backend.BackendServer.rows
import com.briralia.backend.BackendServer.slice
import com.fasterxml.jackson.databind.node.ObjectNode

internal object FollowShootPlayRoutes {
    /** A work of the signed-in user (of any user when it was made for a trusteeship account). */
    private fun opus(id: Long?, anyOwner: Boolean = false): ObjectNode =
        find("opus", id)?.takeIf { anyOwner || it["orgId"]?.asLong() == sessionOrgId() } ?: throw ApiError(404, "作品不存在")

    /** A work as the app reads it: with its template's name, cover and copywritings, and whether it may be edited again. */
    private fun view(o: ObjectNode): ObjectNode = o.deepCopy().apply {
        val t = find("templates", o["templateId"]?.asLong())
        put("templateName", t?.get("name")?.asText())
        put("canEdit", if (t != null) 1 else 0)
        t?.get("copywritings")?.let { set<ObjectNode>("copywritingList", it) }
        if (!hasNonNull("coverUrl")) put("coverUrl", o["videoList"]?.get(0)?.get("uploadVideoCover")?.asText() ?: t?.get("demoCoverUrl")?.asText())
    }

    /** One step of a synthesis: half the work each time it is looked at; done, the result is the material joined. */
    private fun advance(o: ObjectNode) {
        if (o["syntheStatus"]?.asInt() != 1) return
        val progress = (o["synthesisProgress"]?.asText()?.toIntOrNull() ?: 0) + 50
        if (progress < 100) {
            o.put("synthesisProgress", progress.toString()); return
        }
        val name = "opus-${o["id"].asLong()}.mp4"
        val material = o["videoList"]?.map { it["uploadVideoUrl"]?.asText().orEmpty() }.orEmpty()
        BackendServer.files[name] = material.map { url -> BackendServer.storedFile(url) ?: url.toByteArray() }
            .fold(ByteArray(0)) { a, b -> a + b }
        o.put("syntheStatus", 2).put("synthesisProgress", "100").put("resultVideoUrl", BackendServer.fileUrl(name))
    }

    fun register() {
        route("followShoot/otherFollowUrls") { req ->
            slice(rows("otherFollows").filter { it["templateId"].asLong() == req.long("templateId") }, req.page(), req.size())
        }
        route("followShoot/planDetail") { req ->
            val plan = find("followPlans", req.long("planId")) ?: throw ApiError(404, "计划不存在")
            plan.deepCopy().apply {
                val templates = remove("templateIds").mapNotNull { find("templates", it.asLong()) }
                putArray("templates").addAll(templates.map { t -> t.deepCopy().put("usedCount", FollowShootRoutes.usedCount(t)) })
                put("opusNum", rows("opus").count { it["planId"]?.asLong() == plan["id"].asLong() && it["orgId"]?.asLong() == sessionOrgId() })
            }
        }
        route("followShoot/opusList") { req ->
            val mine = rows("opus").filter { it["orgId"]?.asLong() == sessionOrgId() }.sortedByDescending { it["createTime"]?.asLong() ?: 0 }
            pageOf(mine.map { view(it) }, req.page(), req.size())
        }
        route("followShoot/opusDetail") { req -> view(opus(req.long("id"), req.has("dyTrusteeshipAccountId"))) }
        route("followShoot/opusStatus") { req ->
            val o = opus(req.long("id"), true).also { advance(it) }
            obj("id" to o["id"].asLong(), "syntheStatus" to o["syntheStatus"]?.asInt(), "synthesisProgress" to o["synthesisProgress"]?.asText(),
                "resultVideoUrl" to o["resultVideoUrl"]?.asText())
        }
        route("followShoot/worksRemove") { req ->
            delete("opus", opus(req.long("id"))["id"].asLong()); null
        }
        route("followShoot/changeCopywriting") { req ->
            val content = req.str("content")?.takeIf { it.isNotBlank() } ?: throw ApiError(400, "文案不能为空")
            opus(req.long("id")).put("copywritingContent", content); obj("copywritingContent" to content)
        }
        route("followShoot/opusPublishDouyin") { req ->
            val auth = douyinAuth(req.str("code"))
            val o = opus(req.long("id"))
            if (o["syntheStatus"]?.asInt() != 2) throw ApiError(1, "作品尚未合成完成")
            val videoId = "dy-${o["id"].asLong()}"
            o.put("sendStatus", 1).set<ObjectNode>("douyinVideoInfoVo", obj(
                "videoId" to videoId, "title" to o["copywritingContent"]?.asText(), "videoUrl" to o["resultVideoUrl"]?.asText(),
                "nickName" to auth["unionId"].asText(), "likeCount" to 0, "playCount" to 0
            ))
            obj("videoId" to videoId, "schema" to "snssdk1128://openplatform/share?share_type=h5&video_id=$videoId&open_id=${auth["openId"].asText()}")
        }
    }
}
