package com.briralia.handshop.helper

import androidx.fragment.app.FragmentActivity
import com.briralia.handshop.AccountHelper
import com.briralia.handshop.http.HttpApiService
import com.briralia.handshop.utils.request
import io.reactivex.Observable

/** What the signed-in user works with across screens. */
object GlobalHolder {
    @JvmField
    val userModel = UserModel()

    /** Whose guide the user is: the role type in use (a staff member guides for the shop). */
    @JvmStatic
    fun getGuideType(): Int = AccountHelper.getOrgIdentity()
}

class UserModel {
    /** The URL of a QR-code picture of [content], made by the back end. */
    fun getQrCodePic(content: String, activity: FragmentActivity): Observable<String> =
        HttpApiService.api.qrCodePic(content).request()
}

/** What a QR code opens: the home page of the shop [orgId]. */
data class ShopTarget(val targetType: String, val orgId: Long)

fun shopTargetData(orgId: Long) = ShopTarget("shopHome", orgId)
