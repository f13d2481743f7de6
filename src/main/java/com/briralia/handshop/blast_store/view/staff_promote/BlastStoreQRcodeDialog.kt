/*
 * Shows a dialog with a shop's promotional QR code. Each `start` overload runs the
 * staff-expiration check and then stores a `Shop` as the "shopData" Parcelable argument;
 * `initView` reads it back into `shopData`, and `ComposableContent` renders `QRCode` from it.
 * `QRCode` repeats the expiration check and the shop-info request once per shop. It then
 * serializes `shopTargetData` for the shop id to JSON and asks the user model for a QR picture
 * URL, which it keeps in Compose state for the Glide-backed image. When `hasWorks` is not true, a
 * hint icon covers the code and the caption changes.
 */
package com.briralia.handshop.blast_store.view.staff_promote

import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import com.briralia.handshop.R
import com.briralia.handshop.blast_store.model.Shop
import com.briralia.handshop.compose_component.WhiteBGPreviews
import com.briralia.handshop.composelib.ext.mutableStateOf
import com.briralia.handshop.dialog.ComposeDialog
import com.briralia.handshop.ext.ComposeExt
import com.briralia.handshop.ext.baseSub
import com.briralia.handshop.ext.rememberGlidePainter
import com.briralia.handshop.helper.GlobalHolder
import com.briralia.handshop.helper.ShareMoreHelper
import com.briralia.handshop.helper.shopTargetData
import com.briralia.handshop.http.BaseObserver
import com.briralia.handshop.http.HttpApiService
import com.briralia.handshop.modle.isTrue
import com.briralia.handshop.utils.composeColor
import com.briralia.handshop.utils.composePaint
import com.briralia.handshop.utils.gson
import com.briralia.handshop.utils.judge
import com.briralia.handshop.utils.lifecycleNor
import com.briralia.handshop.utils.lifecycleRequest
import io.reactivex.schedulers.Schedulers

/**
 * Desc：生成推广员分享二维码
 */
class BlastStoreQRcodeDialog : ComposeDialog<Boolean>() {

    /**
     * Stays null unless `initView` finds a "shopData" Parcelable in the arguments; in that case
     * `QRCode` returns early and the dialog body is empty.
     */
    private var shopData: Shop? = null

    /**
     * Both `start` overloads write the same "shopData" key this reads. A missing bundle or key
     * leaves `shopData` untouched.
     */
    override fun initView() {
        super.initView()
        arguments?.let {
            it.getParcelable<Shop>("shopData")?.apply {
                shopData = this
            }
        }
    }

    /**
     * Always passes `shopData` explicitly, so the default `Shop` in `QRCode`'s signature only
     * serves the preview annotation.
     */
    @Composable
    override fun ComposableContent() {
        QRCode(
            shop = shopData
        )
    }

    @WhiteBGPreviews
    @Composable
    fun QRCode(
        modifier: Modifier = Modifier,
        shop: Shop? = Shop(hasWorks = 2, orgLogo = "http://oss.example/avatar.png")
    ) {
        // A null shop composes nothing, which also skips the request chain below.
        shop ?: return

        //获取上下文
        val fraAct = with(ComposeExt) { LocalContext.getFraAct() }!!
        //生成的二维码地址
        var qrCodeUrl by remember { mutableStateOf("") }

        // Remembered without a key, so this keeps the `hasWorks` of the first shop composed even
        // if a different shop is passed later.
        val hasWorks by remember { mutableStateOf(shop.hasWorks) }

        // Keyed on `shop`, so the chain restarts only when a different `Shop` instance arrives.
        // Order: expiration check, then shop info on the io scheduler, then QR generation.
        LaunchedEffect(shop) {
            ShareMoreHelper.checkStaffExpiration(fraAct, shop.orgId)
                .observeOn(Schedulers.io())
                .flatMap {
                    // The emitted shop info is not read in `next`; a successful emission only
                    // gates QR generation. The guide type comes from `GlobalHolder` here, while
                    // `start(act, orgId)` passes 1.
                    HttpApiService.api.shopCodeShopInfo(shop.orgId, GlobalHolder.getGuideType())
                }
                .lifecycleRequest(fraAct.lifecycle)
                .baseSub {
                    // Runs on shop-info success. The nested generation request is tied to the same
                    // activity lifecycle through `lifecycleNor`.
                    next = {
                        //扫码店铺首页
                        shopTargetData(shop.orgId).let { gson.toJson(it) }
                            .run {
                                //生成二维码
                                GlobalHolder.userModel.getQrCodePic(this, fraAct)
                            }.lifecycleNor(fraAct.lifecycle)
                            .baseSub {
                                // Writing the state recomposes the 200dp Image below, which hands
                                // the new URL to `rememberGlidePainter` in place of the earlier
                                // value.
                                next = {
                                    qrCodeUrl = it
                                }
                            }
                    }
                }
        }

        // The horizontal padding comes before `background`, so the white rounded card sits 47dp
        // inside each edge. The later top and bottom padding falls inside the card.
        Column(
            modifier = modifier
                .padding(horizontal = 47.dp)
                .fillMaxWidth()
                .background(color = composeColor(R.color.white), RoundedCornerShape(8.dp))
                .padding(top = 30.dp, bottom = 27.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            // Logo and name row. `maxLines` with Ellipsis keeps a long shop name on one line
            // within the 38dp side padding.
            Row(
                modifier = Modifier.padding(horizontal = 38.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {

                Image(
                    modifier = Modifier
                        .padding(end = 6.dp)
                        .size(30.dp)
                        .clip(RoundedCornerShape(15.dp)),
                    painter = rememberGlidePainter(shop.orgLogo, placeHolderWidth = 30.dp),
                    contentScale = ContentScale.Crop,
                    contentDescription = ""
                )

                Text(
                    text = shop.orgName,
                    color = composeColor(R.color.black_222222),
                    fontSize = 15.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }

            // The QR image fills the 200dp box from TopStart. The 50dp hint overrides this with
            // `align(Center)`, landing 75dp in from each side.
            Box(
                modifier = Modifier.padding(top = 25.5.dp),
                contentAlignment = Alignment.TopStart
            ) {

                //生成二维码
                Image(
                    modifier = Modifier
                        .size(200.dp),
                    painter = rememberGlidePainter(
                        qrCodeUrl,
                        placeHolderWidth = 200.dp,
                        placeHolderPaint = R.drawable.img_blast_store_list_qrcode_default.composePaint()
                    ),
                    contentScale = ContentScale.Fit,
                    contentDescription = ""
                )

                // Shows the hint overlay only when `hasWorks` is not true, the same condition that
                // picks the second caption.
                if (!hasWorks.isTrue()) {
                    Image(
                        modifier = Modifier
                            .size(50.dp)
                            .align(Alignment.Center),
                        painter = R.drawable.img_blast_store_list_qrcode_hint.composePaint(),
                        contentDescription = ""
                    )
                }
            }

            // `judge` picks the caption from `hasWorks.isTrue()`, so the caption and the overlay
            // always agree.
            Text(
                modifier = Modifier.padding(top = 12.5.dp),
                text = hasWorks.isTrue().judge("让客户打开抖音扫一扫", "暂无作品，请联系店家"),
                color = composeColor(R.color.gray_888888),
                fontSize = 13.sp
            )
        }
    }

    companion object {
        /**
         * Shows the dialog inside `subscribe` for each emission of the expiration check, with the
         * given `shopData` as is and no shop-info request.
         */
        fun start(act: FragmentActivity, shopData: Shop) {
            ShareMoreHelper.checkStaffExpiration(act, shopData.orgId)
                .lifecycleNor(act.lifecycle)
                .subscribe {
                    BlastStoreQRcodeDialog()
                        .also {
                            it.arguments = Bundle().also { bundle ->
                                bundle.putParcelable("shopData", shopData)
                            }
                        }
                        .show(act)
                }
        }

        /**
         * Used when only an org id is known. The shop info must load before the dialog opens, and
         * `QRCode` will then run the check and the request again.
         */
        fun start(act: FragmentActivity, orgId: Long) {
            //校验员工有效期
            ShareMoreHelper.checkStaffExpiration(act, orgId)
                .observeOn(Schedulers.io())
                .flatMap {
                    // Guide type is fixed at 1 here, unlike `QRCode`'s call.
                    HttpApiService.api.shopCodeShopInfo(orgId, 1)
                }
                .lifecycleRequest(act.lifecycle)
                .baseSub(object : BaseObserver<Shop>(act) {
                    override fun fire(value: Shop) {
                        // Copies only four fields into a new `Shop` and takes `orgId` from the
                        // argument rather than the response, so the QR payload uses the id the
                        // caller passed.
                        Shop(hasWorks = value.hasWorks, orgId = orgId, orgLogo = value.orgLogo, orgName = value.orgName).run {
                            BlastStoreQRcodeDialog().also {
                                it.arguments = Bundle().also { bundle ->
                                    bundle.putParcelable("shopData", this)
                                }
                            }.show(act)
                        }
                    }
                })
        }
    }
}
