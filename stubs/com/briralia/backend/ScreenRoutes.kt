/* Part of the back-end stand-in (see BackendServer): the endpoints of live videos, red packets, commission, background music and the debug hub. */
package com.briralia.backend

import com.briralia.backend.AccountRoutes.sessionOrgId
import com.briralia.backend.AccountRoutes.shopId
import com.briralia.backend.BackendServer.insert
import com.briralia.backend.BackendServer.obj
import com.briralia.backend.BackendServer.pageOf
import com.briralia.backend.BackendServer.route
import com.briralia.backend.BackendServer.rows
import com.briralia.backend.BackendServer.slice

internal object ScreenRoutes {
    /** The shop's live in progress, or 0. */
    private fun livingLiveId() =
        rows("lives").firstOrNull { it["orgId"].asLong() == shopId() && it["status"].asInt() == 1 }?.get("id")?.asLong() ?: 0L

    fun register() {
        // the shop's moments of a type, newest first; for a live, less the videos already imported into it
        route("screen/personalMomentList") { req ->
            val imported = rows("liveVideos").filter { it["liveId"].asLong() == req.long("liveId") }.map { it["videoUrl"].asText() }
            val moments = rows("shopMoments").filter {
                it["orgId"].asLong() == shopId() && (req.int("momentType") ?: 0).let { type -> type == 0 || it["momentType"].asInt() == type } &&
                    it["imgUrls"].path(1).asText() !in imported
            }.sortedByDescending { it["id"].asLong() }
            slice(moments, req.page(), req.size())
        }
        route("screen/livingLiveId") { livingLiveId() }
        route("screen/importVideoUrl") { req ->
            val liveId = req.long("liveId")
            if (liveId == null || liveId == 0L || liveId != livingLiveId()) throw ApiError(1, "当前没有进行中的直播")
            val infos = req.body?.get("importInfos")?.takeIf { it.isArray }?.toList().orEmpty()
            if (infos.isEmpty()) throw ApiError(1, "导入列表不能为空")
            val have = rows("liveVideos").filter { it["liveId"].asLong() == liveId }.map { it["videoUrl"].asText() }
            infos.filter { it["videoUrl"].asText() !in have }.forEach {
                insert("liveVideos", obj("liveId" to liveId, "img" to it["img"].asText(), "videoUrl" to it["videoUrl"].asText(), "duration" to it["duration"].asLong()))
            }
            rows("liveVideos").count { it["liveId"].asLong() == liveId }
        }
        // status 1: going (not yet ended), 2: ended
        route("screen/redPacketList") { req ->
            val now = System.currentTimeMillis()
            val going = req.int("status") != 2
            val list = rows("redPackets").filter { it["orgId"].asLong() == shopId() && (it["endTime"].asLong() > now) == going }
                .sortedByDescending { it["startTime"].asLong() }
            pageOf(list, req.page(), req.size())
        }
        route("screen/getIssuedAmountList") { req ->
            val orgId = sessionOrgId()
            pageOf(rows("issuedAmounts").filter { it["orgId"].asLong() == orgId }.sortedByDescending { it["createTime"].asLong() }, req.page(), req.size())
        }
        // a track's link is where the player fetches it: stored tracks are served under files/
        route("screen/listMusicLibrary") { req ->
            slice(rows("musicLibrary"), req.page(), req.size()).map { row ->
                row.deepCopy().apply { if (!row["link"].asText().contains("://")) put("link", BackendServer.fileUrl(row["link"].asText())) }
            }
        }
        route("screen/sendClickActionStatistics") { req ->
            val url = req.str("url") ?: throw ApiError(1, "url is missing")
            insert("clickActions", obj("url" to url, "params" to (req.body ?: obj()), "time" to System.currentTimeMillis()))["id"]
        }
    }
}
