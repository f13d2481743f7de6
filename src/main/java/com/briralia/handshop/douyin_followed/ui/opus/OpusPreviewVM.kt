/*
 * Loads one generated work for its preview screen and drives the server calls made on it. getData
 * fills data, copywritingData and sendStatusLiveData. While the work reports syntheStatus 1,
 * status polls every 3 seconds on the main-thread handler patch only its progress, and the first
 * other status reloads the whole work. Calls that change the work on the server set
 * needRefreshList, and id must be set before any call.
 */
package com.briralia.handshop.douyin_followed.ui.opus

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.briralia.fdtx.base.BaseVM
import com.briralia.handshop.AccountHelper
import com.briralia.handshop.douyin_followed.entity.OpusResp
import com.briralia.handshop.helper.PlatformAuthHelper
import com.briralia.handshop.http.HttpApiService
import com.briralia.handshop.http.RequestObserver
import com.briralia.handshop.share.SharePlatform
import com.briralia.handshop.utils.AppUtilKotlin
import com.briralia.handshop.utils.DownloadHelp
import com.briralia.handshop.utils.ViewUtils
import com.briralia.handshop.utils.composeData
import com.fasterxml.jackson.databind.JsonNode
import com.rxjava.rxlife.life
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

/** One generated work: its synthesis (followed while it runs), copywriting, Douyin publishing, download and deletion. */
class OpusPreviewVM(application: Application) : BaseVM(application) {
    /**
     * Every request addresses this id; opusDetail also sends dyTrusteeshipAccountId, which may
     * stay null.
     */
    var id: Long = 0
    var dyTrusteeshipAccountId: Long? = null
    var showEdit = false
    /**
     * When true, showDel is false whatever org the work belongs to.
     */
    var isSender = false
    /** Opened to finish ("完成") rather than to look at a record. */
    var showComplate = false
    /** The list the work came from must be loaded again. */
    var needRefreshList = false
    val data = MutableLiveData<OpusResp?>()
    /**
     * Kept apart from data so that a new copywriting shows without the work being reloaded.
     */
    val copywritingData = MutableLiveData<String?>()
    val sendStatusLiveData = MutableLiveData<Int?>()
    /**
     * Runs the delayed status polls on the main thread; onCleared removes any poll still pending.
     */
    private val handler = Handler(Looper.getMainLooper())

    /** Only the user's own works may be deleted, not the ones sent for a trusteeship account. */
    val showDel: Boolean
        get() = !isSender && data.value?.orgId == AccountHelper.getUser().orgId

    fun getData(context: Context, showLoading: Boolean) {
        HttpApiService.api.opusDetail(id, dyTrusteeshipAccountId).composeData().life(this)
            .subscribe(object : RequestObserver<OpusResp>(context, showLoading) {
                override fun onSucceed(data: OpusResp) {
                    this@OpusPreviewVM.data.value = data
                    copywritingData.value = data.copywritingContent
                    sendStatusLiveData.value = data.sendStatus
                    // Only a work that is still synthesising starts a poll chain; the reload at
                    // the end of a chain starts a new one only if the status is 1 again.
                    if (data.syntheStatus == 1) followSynthesis(context)
                }
            })
    }

    /** Asks every 3 s how far the synthesis has got, until it ends. */
    private fun followSynthesis(context: Context) {
        handler.postDelayed({
            HttpApiService.api.opusStatus(id).composeData().life(this)
                .subscribe(object : RequestObserver<OpusResp>(context, false) {
                    override fun onSucceed(status: OpusResp) {
                        if (status.syntheStatus == 1) {
                            // The copy changes only synthesisProgress, and with no work loaded
                            // data stays null. The next poll is scheduled only from this branch.
                            data.value = data.value?.copy(synthesisProgress = status.synthesisProgress)
                            followSynthesis(context)
                        } else {
                            // Any other status ends the chain: the list is marked stale and the
                            // full work is reloaded without a loading indicator.
                            needRefreshList = true
                            getData(context, false)
                        }
                    }
                })
        }, 3000)
    }

    /** Changes to another of the template's copywritings. */
    fun randomCopywriting() {
        val all = data.value?.copywritingList.orEmpty().mapNotNull { it.content }
        // For contents A, B and C with B shown, next is A or C at random. If there are no
        // contents, or every content equals the shown one, a toast is shown and nothing is sent.
        val next = all.filter { it != copywritingData.value }.randomOrNull() ?: return ViewUtils.showToast("暂无其他文案")
        HttpApiService.api.changeCopywriting(id, next).composeData().life(this)
            .subscribe(object : RequestObserver<JsonNode>() {
                override fun onSucceed(result: JsonNode?) {
                    // The shown text changes only once the server has accepted next.
                    copywritingData.value = next
                    needRefreshList = true
                }
            })
    }

    /** Publishes [opus] to the user's Douyin account (signing in to Douyin first), then shows it there. */
    fun shareDouyin(activity: FragmentActivity, opus: OpusResp) {
        // toAuth emits a code from the Douyin sign-in, and that code is sent with the work's id;
        // opus.id is used, and id only when opus.id is null.
        PlatformAuthHelper.toAuth(activity, SharePlatform.Platform.DOUYIN.enName)
            .flatMap { code -> HttpApiService.api.opusPublishDouyin(opus.id ?: id, code).composeData() }.life(this)
            .subscribe(object : RequestObserver<JsonNode>(activity, true) {
                override fun onSucceed(result: JsonNode) {
                    needRefreshList = true
                    // The reply's schema field goes to openDouyin, then the work is reloaded
                    // quietly to pick up its new send status.
                    AppUtilKotlin.openDouyin(activity, result["schema"].asText())
                    getData(activity, false)
                }
            })
    }

    fun del(context: Context, onDone: () -> Unit) {
        HttpApiService.api.worksRemove(id).composeData().life(this)
            .subscribe(object : RequestObserver<JsonNode>(context, true) {
                // onDone runs only on success, so what happens next is up to the caller.
                override fun onSucceed(result: JsonNode?) = onDone()
            })
    }

    /** Saves the video at [url] among the app's videos. */
    fun download(activity: FragmentActivity, url: String?) {
        // For id 42 the target is filesDir/video/opus_42.mp4, so every download of one work goes
        // to the same file.
        val dest = File(File(activity.filesDir, "video"), "opus_$id.mp4")
        Observable.fromCallable {
            // This runs on an io thread; a null url throws inside the callable and so ends in the
            // failure toast.
            DownloadHelp.downloadFile(url!!, dest)
            dest.path
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).life(this)
            .subscribe({ ViewUtils.showToast("已保存到：$it") }, { ViewUtils.showToast("下载失败") })
    }

    override fun onCleared() {
        // Drops every pending poll so that none fires after the view model is gone.
        handler.removeCallbacksAndMessages(null)
        super.onCleared()
    }
}
