package com.briralia.handshop.helper

import java.net.URLEncoder

/** The app's web pages, on the web base set by "handshop.webUrl" (default http://127.0.0.1/). */
object WebUrlHelper {

    private val webBase: String
        get() = System.getProperty("handshop.webUrl", "http://127.0.0.1/").let { if (it.endsWith("/")) it else "$it/" }

    /** [page] on the web base with the non-null [params] as its query. */
    internal fun page(page: String, vararg params: Pair<String, Any?>): String =
        obtainNewUrl(webBase + page, params.filter { it.second != null }.associateTo(HashMap()) { it.first to it.second.toString() })

    /** The customer-clue page. */
    fun getClueUrl(startTime: Long?, endTime: Long?, clueType: Int, isStaff: Boolean, source: Int, bossOrgId: Long? = null): String =
        page("clue", "startTime" to startTime, "endTime" to endTime, "clueType" to clueType, "isStaff" to isStaff,
            "source" to source, "bossOrgId" to bossOrgId)

    fun getTeamInviteMemberUrl(bossOrgId: Long?, teamId: Long?, roleType: Int): String =
        page("team/invite", "bossOrgId" to bossOrgId, "teamId" to teamId, "roleType" to roleType)

    fun publicDomainClue(isStaff: Boolean, bossOrgId: Long): String =
        page("clue/public", "isStaff" to isStaff, "bossOrgId" to bossOrgId)

    /** Choosing a branch's POI; the page hands back the POI and shop name. */
    fun getSelectPoiInfoUrl(): String = page("poi/select")

    /** The wordage library; the page hands back the chosen text. */
    fun getWordageLibsUrl(): String = page("wordage/libs")

    fun getDouyinAuth(planId: Long?): String = page("douyin/auth", "planId" to planId)

    fun getDouyinSysHosting(): String = page("douyin/hosting")

    /** The user service agreement of the edition [channel] ("" for the standard one). */
    fun getUserAgreementUrl(channel: String): String = page("agreement/user", "channel" to channel.ifEmpty { null })

    /** [url] with [params] added to its query; "" for a null url. */
    fun obtainNewUrl(url: String?, params: HashMap<String, String>): String {
        if (url == null) return ""
        if (params.isEmpty()) return url
        val query = params.entries.sortedBy { it.key }.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }
        return url + (if (url.contains('?')) "&" else "?") + query
    }
}
