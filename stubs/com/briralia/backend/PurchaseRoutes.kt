/* Part of the back-end stand-in (see BackendServer): the endpoints of package purchase, template plaza, release post. */
package com.briralia.backend

import com.briralia.backend.AccountRoutes.sessionOrgId
import com.briralia.backend.BackendServer.find
import com.briralia.backend.BackendServer.insert
import com.briralia.backend.BackendServer.obj
import com.briralia.backend.BackendServer.route
import com.briralia.backend.BackendServer.rows

internal object PurchaseRoutes {
    fun register() {
        // every package, hidden ones too: the app drops those whose isShow is not 1
        route("purchase/videoPackageConfig") { rows("videoPackages") }
        // an unpaid order of a package on sale; a WeChat-pay package also gets the prepay data for WeChat
        route("purchase/createOrder") { req ->
            val pkg = find("videoPackages", req.long("id"))
            if (pkg == null || pkg["isShow"]?.asInt() != 1) throw ApiError(404, "套餐不存在或已下架")
            val wxPay = pkg["isWxPay"]?.asInt() == 1
            val order = insert("packageOrders", obj(
                "orgId" to sessionOrgId(), "packageId" to pkg["id"].asLong(),
                "amount" to pkg["sellPrice"].asLong(), "payMode" to if (wxPay) "wechat" else "apply",
                "status" to "unpaid", "createTime" to System.currentTimeMillis()
            ))
            val orderNo = "P%d%06d".format(order["createTime"].asLong() / 1000, order["id"].asLong())
            order.put("orderNo", orderNo)
            if (!wxPay) obj("orderNo" to orderNo)
            else obj("orderNo" to orderNo, "payInfo" to obj(
                "partnerid" to "1900000109", "prepayid" to "wx$orderNo", "noncestr" to java.util.UUID.randomUUID().toString().replace("-", ""),
                "timestamp" to (order["createTime"].asLong() / 1000).toString(), "sign" to orderNo.hashCode().toUInt().toString(16)
            ))
        }
    }
}
