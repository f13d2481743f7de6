/*
 * Wraps one GoodsDetail; by default it is an empty detail, never null.
 */
package com.briralia.handshop.modle.Res

/** A shop's goods detail. */
class GoodsInfoData(var goods: GoodsDetail = GoodsDetail()) {
    class GoodsDetail(var id: Long = 0, var name: String? = null, var coverImage: String? = null, var price: Long = 0)
}
