/* Part of the back-end stand-in (see BackendServer): the endpoints of the blast store's material album. */
package com.briralia.backend

import com.briralia.backend.AccountRoutes.sessionOrgId
import com.briralia.backend.AccountRoutes.shopId
import com.briralia.backend.BackendServer.delete
import com.briralia.backend.BackendServer.find
import com.briralia.backend.BackendServer.insert
import com.briralia.backend.BackendServer.obj
import com.briralia.backend.BackendServer.pageOf
import com.briralia.backend.BackendServer.route
import com.briralia.backend.BackendServer.rows
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ObjectNode
import java.io.ByteArrayInputStream
import java.security.MessageDigest
import javax.imageio.ImageIO

/**
 * Albums ("shopScripts", owned by a shop or a headquarters org), their materials ("shopVideos": materialType 1
 * video, 2 image; orgId is who added it) and each shop's headquarters and upload limit ("shopOrgs").
 */
internal object BlastStoreRoutes {
    const val LIMIT_CODE = 900000

    private fun script(id: Long?) = find("shopScripts", id) ?: throw ApiError(1, "相册不存在")

    private fun shopOrg(orgId: Long) = rows("shopOrgs").firstOrNull { it["orgId"].asLong() == orgId }

    private fun orgScripts(orgId: Long) = rows("shopScripts").filter { it["orgId"].asLong() == orgId }.map { it["id"].asLong() }

    private fun inAlbum(scriptId: Long?, materialType: Int?) =
        rows("shopVideos").filter { it["scriptId"].asLong() == scriptId && (materialType == null || it["materialType"].asInt() == materialType) }

    /** The album's materials as the query narrows them: for staff, their own for the task and time. */
    private fun matching(req: Req, materialType: Int?) = inAlbum(req.long("scriptId"), materialType).filter { v ->
        val time = v["createTime"]?.asLong() ?: 0
        (req.long("orgId") == null || v["orgId"].asLong() == req.long("orgId")) &&
            (req.long("taskId") == null || v["taskId"]?.asLong() == req.long("taskId")) &&
            (req.long("startTime").let { it == null || it == 0L || time >= it }) &&
            (req.long("endTime").let { it == null || it == 0L || time <= it })
    }

    private fun md5(bytes: ByteArray) = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }

    fun register() {
        route("blastStore/shopCodeVideoStatis") { req ->
            val v = matching(req, 1)
            val p = matching(req, 2)
            fun used(l: List<ObjectNode>) = l.count { it["isUsed"].asInt() == 1 }
            obj("usableNum" to v.size - used(v), "usedNum" to used(v), "totalVideoNum" to v.size,
                "usablePicNum" to p.size - used(p), "usedPicNum" to used(p), "totalPicNum" to p.size)
        }
        route("blastStore/getShopVideoFromTop") { req ->
            val top = shopOrg(script(req.long("photoId"))["orgId"].asLong())?.get("topOrgId")?.asLong() ?: 0
            val scripts = orgScripts(top)
            obj("topOrgId" to if (top > 0 && rows("shopVideos").any { it["scriptId"].asLong() in scripts }) top else 0)
        }
        route("blastStore/getShopVideoList") { req ->
            pageOf(matching(req, req.int("materialType") ?: 1).sortedByDescending { it["id"].asLong() }, req.page(), req.size())
        }
        route("blastStore/staffIsMove") { req ->
            matching(req, req.int("materialType") ?: 1).count { it["orgId"].asLong() == sessionOrgId() }
        }
        route("blastStore/addShopVideo") { req -> addShopVideo(req.body as ObjectNode) }
        route("blastStore/checkImages") { req ->
            val mine = rows("shopVideos").filter { it["materialType"].asInt() == 2 }.mapNotNull { it["fileEncryption"]?.asText() }.toSet()
            req.body!!["imageUrls"].map { it.asText() }.filter { url ->
                val bytes = BackendServer.storedFile(url)
                bytes == null || ImageIO.read(ByteArrayInputStream(bytes)) == null || md5(bytes) in mine
            }
        }
        route("blastStore/checkEncryption") { req ->
            val top = req.long("topOrgId")
            val orgs = if (top != null) rows("shopOrgs").filter { it["topOrgId"].asLong() == top }.map { it["orgId"].asLong() } + top
            else listOf(shopId())
            val scripts = orgs.flatMap { orgScripts(it) }
            val known = rows("shopVideos").filter { it["scriptId"].asLong() in scripts }.mapNotNull { it["fileEncryption"]?.asText() }.toSet()
            obj("fileEncryption" to req.body!!["fileEncryption"].map { it.asText() }.filter { it in known })
        }
        route("blastStore/shopCodeScriptPhoneSwitch") { shopOrg(shopId())?.get("picSwitch")?.asInt() ?: 0 }
        route("blastStore/douyinVideoUpload") { req ->
            val url = req.str("url").orEmpty()
            if (!Regex("https?://[^ ]*douyin\\.com/\\S+").containsMatchIn(url)) throw ApiError(1, "请输入正确的抖音分享链接")
            val script = script(req.long("photoId"))
            checkLimit(script, 1)
            val task = insert("douyinImports", obj("scriptId" to script["id"].asLong(), "url" to url))
            insert("shopVideos", material(script["id"].asLong(), 1, 2, null).put("videoUrl", url).put("sourceId", task["id"].asLong()))
            obj("taskId" to task["id"].asLong())
        }
        route("blastStore/deleteShopVideo") { req ->
            if (!delete("shopVideos", req.long("id"))) throw ApiError(1, "素材已删除")
            null
        }
        route("blastStore/moveShopVideo") { req ->
            val to = script(req.long("toPhotoId"))["id"].asLong()
            val ids = req.body!!["videoDataIds"].map { it.asLong() }
            val excluded = req.body["excludeVideoDataIds"].map { it.asLong() }
            val moved = inAlbum(req.long("photoId"), req.int("materialType")).filter {
                if (req.int("isSelectAllMove") == 1) it["id"].asLong() !in excluded else it["id"].asLong() in ids
            }
            moved.forEach { it.put("scriptId", to) }
            obj("total" to moved.size)
        }
        route("blastStore/shopScriptList") { req ->
            val user = rows("users").firstOrNull { it["orgId"].asLong() == req.long("orgId") }
            val shop = user?.get("loginShopInfo")?.get("bossOrgId")?.asLong() ?: req.long("orgId")
            rows("shopScripts").filter { it["orgId"].asLong() == shop }
        }
        route("blastStore/topShopVideoList") { req ->
            val scripts = orgScripts(req.long("topOrgId") ?: 0)
            val added = inAlbum(req.long("photoId"), null).mapNotNull { it["sourceId"]?.asLong() }.toSet()
            val library = rows("shopVideos").filter { it["scriptId"].asLong() in scripts && it["materialType"].asInt() == (req.int("materialType") ?: 1) }
                .map { it.deepCopy().put("isAdd", if (it["id"].asLong() in added) 1 else 0) }
            pageOf(library, req.page(), req.size())
        }
    }

    /** A new material of the session's user for the album. */
    private fun material(scriptId: Long, materialType: Int, sourceType: Int, taskId: Long?): ObjectNode {
        val user = AccountRoutes.sessionUser()
        return obj("scriptId" to scriptId, "materialType" to materialType, "sourceType" to sourceType, "taskId" to taskId,
            "orgId" to user["orgId"].asLong(), "staffInfo" to user["name"]?.asText(), "isUsed" to 0, "createTime" to System.currentTimeMillis())
    }

    /** Refuses [adding] more materials past the limit of the album's shop. */
    private fun checkLimit(script: ObjectNode, adding: Int) {
        val limit = shopOrg(script["orgId"].asLong())?.get("uploadLimit")?.asInt() ?: return
        val scripts = orgScripts(script["orgId"].asLong())
        if (rows("shopVideos").count { it["scriptId"].asLong() in scripts } + adding > limit) throw ApiError(LIMIT_CODE, "本机构上传素材已达上限")
    }

    private fun addShopVideo(body: ObjectNode): ObjectNode {
        val script = script(body["scriptVideoId"].asLong())
        val materialType = body["materialType"]?.takeIf { !it.isNull }?.asInt() ?: 1
        val taskId = body["taskId"]?.takeIf { !it.isNull }?.asLong()
        val fromTop = body["headVideoPartCacheList"]?.takeIf { it.isArray }?.map { find("shopVideos", it["id"].asLong()) ?: throw ApiError(1, "总部素材已删除") }
        val uploaded = body["videoDatas"]?.takeIf { it.isArray }?.toList().orEmpty()
        checkLimit(script, (fromTop ?: uploaded).size)
        val rows = fromTop?.map { top ->
            material(script["id"].asLong(), top["materialType"].asInt(), 1, taskId).put("sourceId", top["id"].asLong()).apply {
                listOf("videoUrl", "coverUrl", "duration", "copyWriting", "fileEncryption").forEach { k -> top[k]?.let { set<JsonNode>(k, it) } }
            }
        } ?: uploaded.map { v: JsonNode ->
            val url = v["videoUrl"].asText()
            if (!url.startsWith("http") || (url.startsWith(BackendServer.url) && BackendServer.storedFile(url) == null)) throw ApiError(1, "素材未上传：$url")
            val sourceType = body["sourceType"]?.takeIf { !it.isNull }?.asInt() ?: 2
            material(script["id"].asLong(), materialType, sourceType, taskId).put("videoUrl", url)
                .put("coverUrl", v["coverUrl"]?.asText() ?: "").put("duration", v["duration"]?.asLong() ?: 0)
                .put("fileEncryption", v["fileEncryption"]?.takeIf { !it.isNull }?.asText())
        }
        rows.forEach { insert("shopVideos", it) }
        return obj("total" to inAlbum(script["id"].asLong(), materialType).size)
    }
}
