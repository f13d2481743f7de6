/*
 * Holds the logic for a video preview screen: checking a video work's status, removing a video
 * work, and publishing a video to Douyin through HTTP API calls wrapped with composeData. The
 * publish flow in publish2TiktokH5 is one Rx chain. It optionally checks whether the work can be
 * used, runs platform authorization, and exchanges the returned code for an access token.
 * Depending on the token data, it ends either in a web link opened inside WebActivity or in a
 * schema URI opened with an ACTION_VIEW intent. The maxValue state supplies the default range for
 * calculateIndex.
 */
package com.briralia.handshop.blast_store.vm

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.fragment.app.FragmentActivity

import com.fasterxml.jackson.databind.JsonNode
import com.rxjava.rxlife.life
import com.briralia.fdtx.base.BaseVM
import com.briralia.handshop.Exception.AppException
import com.briralia.handshop.MApplication
import com.briralia.handshop.activity.WebActivity
import com.briralia.handshop.blast_store.model.ReqPublishPage
import com.briralia.handshop.blast_store.model.VideoData
import com.briralia.handshop.composelib.ext.mutableStateOf
import com.briralia.handshop.ext.baseSub
import com.briralia.handshop.ext.isEmpty
import com.briralia.handshop.ext.ob
import com.briralia.handshop.ext.observerIO
import com.briralia.handshop.helper.PlatformAuthHelper
import com.briralia.handshop.helper.WebUrlHelper
import com.briralia.handshop.http.BaseObserver
import com.briralia.handshop.http.Data
import com.briralia.handshop.http.HttpApiService
import com.briralia.handshop.modle.isTrue
import com.briralia.handshop.share.SharePlatform
import com.briralia.handshop.share.helper.ShareCreativeVideoHelper
import com.briralia.handshop.utils.composeData
import com.briralia.handshop.utils.getJsonObject
import com.briralia.handshop.utils.lifecycleNor

import io.reactivex.android.schedulers.AndroidSchedulers

class VideoPreviewVM(app: Application = MApplication.getInstance()) : BaseVM(app) {
    /**
     * Compose-observable upper bound that calculateIndex uses when no maxValue is passed; it
     * starts at Int.MAX_VALUE.
     */
    var maxValue by mutableStateOf(Int.MAX_VALUE)



    /**
     * Queries the status of work id and hands the response data as text to onSuccess, or null when
     * the response has no data; the subscription is bound to this view model through life.
     */
    fun checkDel(act: FragmentActivity, id: Long, onSuccess: (String?) -> Unit) {
        composeData(HttpApiService.api.checkVideoWorksStatus(id)).life(this)
            .baseSub(object : BaseObserver<Data<JsonNode>>(act, true, true) {
                override fun fire(value: Data<JsonNode>) {
                    super.fire(value)
                    onSuccess(value.data?.asText())
                }
            })
    }

    /**
     * When the video's status is true, it only checks the work and shows any returned message, and
     * nothing is published. Otherwise it publishes with the status check enabled.
     */
    fun openDouyin(data: VideoData, publishSuccess: () -> Unit) {
        val act = MApplication.topAct()
        if (data.status.isTrue()) {
            checkDel(act, data.id) { msg ->
                if (msg != null) {
                    Toast.makeText(act, msg, Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            // publishSuccess runs only when publishing ends by opening a schema URI, not when it
            // opens a web page.
            publish2TiktokH5(
                act,
                data,
                checkVideoStatus = true,
                onSuccess = { publishSuccess() }
            )
        }
    }

    /**
     * Removes the work by id and calls onSuccess once the response reaches fire; unlike checkDel,
     * it subscribes through subscribe rather than baseSub.
     */
    fun removeVideo(activity: FragmentActivity, videoData: VideoData, onSuccess: () -> Unit) {
        composeData(HttpApiService.api.shopCodeWorksRemove(videoData.id))
            .life(this)
            .subscribe(object : BaseObserver<Data<JsonNode>>(activity, true, true) {
                override fun fire(value: Data<JsonNode>) {
                    super.fire(value)
                    onSuccess()
                }
            })
    }



    companion object {

        /**
         * Delegates straight to ShareCreativeVideoHelper with the video and bossOrgId.
         */
        fun allNetPromote(activity: FragmentActivity,videoData:VideoData,bossOrgId:Long) {
            ShareCreativeVideoHelper.allNetPromote(videoData,bossOrgId)
        }


        /**
         * Chain order: optional use-status check, Douyin auth on the main thread, token exchange
         * on IO, then a link or schema request, all tied to the activity's lifecycle. Any
         * AppException thrown along the way stops the chain before the next step.
         */
        @JvmStatic
        fun publish2TiktokH5(
            activity: FragmentActivity, videoData: VideoData,
            source: Int? = null, checkVideoStatus: Boolean = false, bossOrgId: Long? = null,
            onSuccess: (() -> Unit)? = null
        ) {
            (if (checkVideoStatus) {
                HttpApiService.api.checkWorksUseStatus(videoData.id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap {
                        // A nonzero code aborts the chain with the server message, so
                        // authorization is never started.
                        if (it.code != 0) {
                            throw AppException(it.msg)
                        }
                        true.ob
                    }
            } else {
                // Emits a single true on the main thread, so toAuth, which needs the activity,
                // starts on the main thread in both branches.
                true.ob.observeOn(AndroidSchedulers.mainThread())
            })
                .flatMap { PlatformAuthHelper.toAuth(activity, SharePlatform.Platform.DOUYIN.enName) }
                .observerIO()
                .flatMap { code ->
                    composeData(HttpApiService.api.shopCodeGenerateAccessToken(code, "auth"))
                }
                .flatMap {
                    val authorization = it.data
                    // When the token is not a web authorization, a Douyin web link is fetched;
                    // otherwise an H5 publish page schema is requested with the openId.
                    if (!authorization.isWebAuthorization.isTrue()) {
                        composeData(
                            HttpApiService.api.getDouYinWebLink(
                                authorization.orgId,
                                authorization.unionId,
                                videoData.sourceType,
                                videoData.id,
                            )
                        ).map {
                            // Adds sourceType as a parameter to the returned url through
                            // obtainNewUrl.
                            val params = hashMapOf<String, String>()
                            params["sourceType"] = videoData.sourceType.toString()
                            val link = it.data?.getJsonObject()?.optString("url")
                            WebUrlHelper.obtainNewUrl(link, params)
                        }
                    } else {
                        composeData(
                            HttpApiService.api.shopCodeToH5PublishPage(
                                ReqPublishPage(
                                    videoData.id,
                                    2,
                                    authorization.openId,
                                    videoData.topics,
                                    source,
                                    videoData.copyWriting,
                                    bossOrgId
                                )
                            )
                        ).map { it.data?.getJsonObject()?.optString("schema", "") ?: "" }
                            .filter {
                                // An empty schema raises an error instead of being dropped, so
                                // this filter either passes the value or fails the chain.
                                if (it.isEmpty()) {
                                    throw AppException("获取schema失败")
                                }
                                true
                            }
                    }
                }
                .lifecycleNor(activity.lifecycle)
                .subscribe(object : BaseObserver<String>(activity, true, true) {
                    override fun fire(value: String) {
                        super.fire(value)
                        // A value starting with "http" opens in WebActivity; any other value is
                        // treated as an app URI, and only that branch reports success.
                        if (value.startsWith("http")) {
                            WebActivity.start(activity, value, true)
                        } else {
                            activity.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(value)
                                )
                            )
                            onSuccess?.invoke()
                        }
                    }

                })
        }
    }



    /**
     * Returns a multiple of size near half of maxValue, plus index. With size 3 and Int.MAX_VALUE:
     * 2147483647/2 = 1073741823, /3 = 357913941, ×3 = 1073741823. Index 0 gives 1073741823 and
     * index 1 gives 1073741824. A size of 0 throws ArithmeticException.
     */
    fun calculateIndex(size: Int, index: Int ,maxValue: Int = this.maxValue): Int {
        val value = maxValue / 2 / size * size
        return if (index == 0) {
            value
        } else {
            value + index
        }
    }

}
