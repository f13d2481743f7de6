/* Part of the back-end stand-in (see BackendServer): the endpoints of the blast store's navigation host and its screens. */
package com.briralia.backend

import com.briralia.backend.AccountRoutes.douyinAuth
import com.briralia.backend.AccountRoutes.sessionOrgId
import com.briralia.backend.AccountRoutes.shopId
import com.briralia.backend.BackendServer.delete
import com.briralia.backend.BackendServer.find
import com.briralia.backend.BackendServer.insert
import com.briralia.backend.BackendServer.obj
import com.briralia.backend.BackendServer.route
import com.briralia.backend.BackendServer.rows
import com.fasterxml.jackson.databind.node.ObjectNode
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.URLEncoder
import javax.imageio.ImageIO

internal object BlastStoreNavRoutes {
    private fun works(id: Long?) = find("shopCodeWorks", id) ?: throw ApiError(1, "作品已删除")

    /** Works not published yet. */
    private fun usable(works: List<ObjectNode>) = works.count { it["isUsed"].asInt() == 0 }

    private fun enc(s: Any?) = URLEncoder.encode(s.toString(), "UTF-8")

    fun register() {
        route("blastStoreNav/checkVideoWorksStatus") { req ->
            val works = find("shopCodeWorks", req.long("id"))
            when {
                works == null -> "作品已删除"
                works["status"].asInt() == 1 -> "作品已发布到抖音"
                else -> "作品未发布"
            }
        }
        route("blastStoreNav/checkWorksUseStatus") { req ->
            if (works(req.long("id"))["isUsed"].asInt() == 1) throw ApiError(2, "作品已被使用，请换一个作品")
            null
        }
        route("blastStoreNav/shopCodeGenerateAccessToken") { req ->
            val auth = douyinAuth(req.str("code"))
            obj("orgId" to auth["orgId"].asLong(), "unionId" to auth["unionId"].asText(), "openId" to auth["openId"].asText(),
                "isWebAuthorization" to auth["isWebAuthorization"].asInt())
        }
        route("blastStoreNav/getDouYinWebLink") { req ->
            val works = works(req.long("videoId"))
            insert("douyinPublishes", obj("videoId" to works["id"].asLong(), "unionId" to req.str("unionId"), "way" to "web"))
            val web = System.getProperty("handshop.webUrl") ?: BackendServer.url
            obj("url" to web + "douyin/publish?videoId=" + works["id"].asLong() + "&unionId=" + enc(req.str("unionId")))
        }
        route("blastStoreNav/shopCodeToH5PublishPage") { req ->
            val works = works(req.long("videoId"))
            if (works["isUsed"].asInt() == 1) throw ApiError(2, "作品已被使用，请换一个作品")
            works.put("isUsed", 1)
            insert("douyinPublishes", obj("videoId" to works["id"].asLong(), "openId" to req.str("openId"), "way" to "app"))
            obj("schema" to "snssdk1128://openplatform/share?share_type=h5&video_id=" + works["id"].asLong() + "&open_id=" + enc(req.str("openId")))
        }
        route("blastStoreNav/shopCodeWorksRemove") { req ->
            if (!delete("shopCodeWorks", req.long("id"))) throw ApiError(1, "作品已删除")
            null
        }
        route("blastStoreNav/shopCodeShopInfo") { req ->
            val orgId = req.long("orgId")
            val shop = rows("shops").firstOrNull { it["orgId"].asLong() == orgId } ?: throw ApiError(1, "店铺不存在")
            val hasWorks = usable(rows("shopCodeWorks").filter { it["orgId"].asLong() == orgId }) > 0
            shop.deepCopy().put("hasWorks", if (hasWorks) 1 else 0)
        }
        route("blastStoreNav/qrCodePic") { req ->
            val content = req.str("content") ?: throw ApiError(1, "二维码内容为空")
            val row = insert("qrCodes", obj("orgId" to sessionOrgId(), "content" to content))
            val name = "qrcode/" + row["id"].asLong() + ".png"
            BackendServer.files[name] = picture(content)
            BackendServer.fileUrl(name)
        }
        route("blastStoreNav/worksCategoryList") {
            val works = rows("shopCodeWorks")
            rows("worksCategories").filter { it["orgId"].asLong() == shopId() }.map { c ->
                c.deepCopy().put("usableNum", usable(works.filter { it["categoryId"].asLong() == c["id"].asLong() }))
            }
        }
        route("blastStoreNav/redBagSettingList") {
            rows("redBagSettings").filter { it["orgId"].asLong() == shopId() }.map { r ->
                r.deepCopy().put("receivedNum", rows("redBagRecords").count { it["redBagSettingId"].asLong() == r["id"].asLong() })
            }
        }
        route("blastStoreNav/redBagSettingSave") { req ->
            val amount = req.long("amount") ?: 0
            val num = req.int("num") ?: 0
            if (num <= 0 || amount < num) throw ApiError(1, "请填写红包总额和个数，每个红包至少0.01元")
            insert("redBagSettings", obj("orgId" to shopId(), "amount" to amount, "num" to num)).deepCopy().put("receivedNum", 0)
        }
        route("blastStoreNav/redBagRecordList") { req ->
            rows("redBagRecords").filter { it["redBagSettingId"].asLong() == req.long("redBagSettingId") }
        }
        route("blastStoreNav/videoScriptInfo") { req -> find("videoScripts", req.long("scriptId")) ?: throw ApiError(1, "脚本不存在") }
    }

    /** A picture standing for the QR code of [content] (a pattern from its text; this stand-in encodes no QR code). */
    private fun picture(content: String): ByteArray {
        val bits = content.hashCode()
        val image = BufferedImage(8, 8, BufferedImage.TYPE_BYTE_BINARY)
        for (i in 0 until 64) if ((bits ushr (i % 32)) and 1 == 1) image.setRGB(i % 8, i / 8, 0xFFFFFF)
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }
}
