package com.briralia.handshop.douyin_followed.ui.template

import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.briralia.fdtx.base.BaseVM
import com.briralia.handshop.AccountHelper
import com.briralia.handshop.MApplication
import com.briralia.handshop.douyin_followed.entity.CaptureListResp
import com.briralia.handshop.douyin_followed.entity.OpusResp
import com.briralia.handshop.douyin_followed.entity.SynthetiseReq
import com.briralia.handshop.douyin_followed.entity.TemplateMusic
import com.briralia.handshop.douyin_followed.entity.VideoInfo
import com.briralia.handshop.http.HttpApiService
import com.briralia.handshop.http.RequestObserver
import com.briralia.handshop.modle.Res.DouyinVideoInfo
import com.briralia.handshop.modle.VideoScriptInfo
import com.briralia.handshop.modle.isTrue
import com.briralia.handshop.utils.composeData
import com.fasterxml.jackson.databind.JsonNode
import com.rxjava.rxlife.life
import io.reactivex.disposables.Disposable

/**
 * A follow-shoot template and the work being made after it: the material, copywriting, title and
 * music chosen so far are kept in [req], which synthetise sends.
 */
class TemplateDetailVM(application: Application) : BaseVM(application) {
    var captureListRespBySelfImport: CaptureListResp? = null
    /** A work being edited again. */
    var recordData: OpusResp? = null
    var planId: Long? = null
    var orgIds: List<Long>? = null
    var templateId: Long? = null
    /** 1 when the template is a video the user imported himself ([captureListRespBySelfImport]). */
    var selfImportTemplate: Int = 0
    var douyinVideoInfo: DouyinVideoInfo? = null
    var currentPlayItem: VideoInfo? = null

    val data = MutableLiveData<CaptureListResp>()
    val req = MutableLiveData(SynthetiseReq())
    /** A chosen POI as JSON ({poi, shopName}). */
    val poi = MutableLiveData<String>()
    val copyWritingValue = object : MutableLiveData<String?>() {
        override fun setValue(value: String?) {
            req.value?.copywritingContent = value
            super.setValue(value)
        }
    }
    /** The material shown in the preview. */
    val uploadVideoUrl = MutableLiveData<String?>()
    val titleValue = MutableLiveData<String>()
    val musicValue = MutableLiveData<TemplateMusic?>()
    val asideInfo = MutableLiveData<VideoScriptInfo?>()
    /** The material length to aim at, in ms. */
    val suggestedDuration = MutableLiveData<Long>()
    val videoList = MutableLiveData<ArrayList<VideoInfo>>()
    val isDouyinImport = MutableLiveData(false)
    private val edit = MutableLiveData(false)
    private var loading: Disposable? = null

    /** True while a title or copywriting editor is open. */
    fun isEdit(): MutableLiveData<Boolean> = edit

    /** Loads the template: a self-imported one (or one without an id) as given, any other from the back end. */
    fun getData(context: Context) {
        loading?.dispose()
        val own = captureListRespBySelfImport
        if (own != null && (selfImportTemplate.isTrue() || own.isImportBySelf.isTrue() || (templateId ?: 0L) <= 0L)) {
            onData(context, own)
            return
        }
        HttpApiService.api.templateDetail(templateId, planId).composeData().doOnSubscribe { loading = it }.life(this)
            .subscribe(object : RequestObserver<CaptureListResp>(context, true) {
                override fun onSucceed(data: CaptureListResp) = onData(context, data)
            })
    }

    fun loadData(context: Context) = getData(context)

    @Suppress("UNUSED_PARAMETER")
    fun cancelLoad(context: Context) {
        loading?.dispose()
    }

    private fun onData(context: Context, resp: CaptureListResp) {
        val record = recordData
        req.value = SynthetiseReq(
            templateId = templateId ?: resp.id ?: record?.templateId, planId = planId,
            videoList = record?.videoList?.let { ArrayList(it) }, asideInfo = record?.asideInfo
        )
        isDouyinImport.value = douyinVideoInfo != null || resp.isImportBySelf.isTrue()
        data.value = resp
        randomCopywriting(record?.copywritingContent ?: record?.copywritingList?.firstOrNull()?.content)
        resp.music?.let { randomMusic(context, it) }
        asideInfo.value = record?.asideInfo
        val first = req.value?.videoList?.firstOrNull()
        currentPlayItem = first
        updateVideoUrl(first?.uploadVideoCover, first?.uploadVideoUrl)
        first?.let { videoList.value = req.value?.videoList }
    }

    /** The longest material the work may use (ms): the music's or narration's length, at most 5 minutes. */
    fun getMaxEnableDuration(): Long {
        val music = (musicValue.value?.duration ?: 0L) * 1000
        val aside = (req.value?.asideInfo?.asideDuration ?: 0) * 1000L
        val max = TemplateEditFra.maxDuration * 1000
        return maxOf(music, aside).let { if (it <= 0 || it > max) max else it }
    }

    /**
     * Sets the title: [selected], or another of the template's titles (its copywritings when it has
     * none and [getCopyData]).
     */
    fun randomTitle(selected: String? = null, getCopyData: Boolean = false): String {
        val titles = data.value?.titles.orEmpty().ifEmpty {
            if (getCopyData) data.value?.copywritings.orEmpty().mapNotNull { it.content } else emptyList()
        }
        val title = selected ?: titles.filter { it != titleValue.value }.randomOrNull() ?: titles.firstOrNull() ?: ""
        req.value?.videoTitle = title
        titleValue.value = title
        return title
    }

    /** Sets the copywriting: [selected], or another of the template's. */
    @Suppress("UNUSED_PARAMETER")
    fun randomCopywriting(selected: String? = null, loading: Boolean = false): String? {
        val all = data.value?.copywritings.orEmpty().mapNotNull { it.content }
        val text = selected ?: all.filter { it != copyWritingValue.value }.randomOrNull() ?: all.firstOrNull()
        copyWritingValue.value = text
        return text
    }

    @Suppress("UNUSED_PARAMETER")
    fun randomMusic(context: Context, music: TemplateMusic) {
        req.value?.musicData = music
        musicValue.value = music
    }

    fun updateVideoUrl(cover: String?, url: String?) {
        req.value?.coverUrl = cover
        uploadVideoUrl.value = url
    }

    /** Sends the work (a draft when [status] is 0) made of [list]; [onDone] once the back end took it. */
    fun synthetise(context: Context, status: Int?, list: ArrayList<VideoInfo>, onDone: () -> Unit) {
        // The cover is the first material's once uploaded, not the picked file's path on the phone.
        val body = req.value!!.copy(status = status, videoList = list, orgId = orgIds?.firstOrNull(), coverUrl = list.firstOrNull()?.uploadVideoCover ?: req.value!!.coverUrl)
        HttpApiService.api.synthetise(body).composeData().life(this)
            .subscribe(object : RequestObserver<JsonNode>(context, true) {
                override fun onSucceed(data: JsonNode?) = onDone()
            })
    }

    /** Nothing plays in the view model itself; the screen's player is paused by the screen. */
    fun stop() {}

    fun release() {
        loading?.dispose()
    }

    /** Opens the editor on this template (from the play screen's "去跟拍" / "上传视频素材"). */
    fun startFollowShoot(context: Context, isImportBySelf: Boolean) {
        val activity = context as? FragmentActivity ?: MApplication.topAct()
        TemplateEditFra.start(
            activity, data = data.value?.takeIf { isImportBySelf || selfImportTemplate.isTrue() }, planId = planId,
            orgId = orgIds?.firstOrNull() ?: AccountHelper.getBossOrgId().takeIf { AccountHelper.isFromStaff() }, templateId = templateId?.takeIf { it > 0 }, isImportBySelf = isImportBySelf,
            douyinVideoInfo = douyinVideoInfo
        ).life(this).subscribe()
    }

    fun uploadVideo(context: Context) = startFollowShoot(context, false)

    /** The course was seen: it is not shown again. */
    @Suppress("UNUSED_PARAMETER")
    fun onCourseDialogDismiss(context: Context, resp: CaptureListResp?) {
        resp?.let { data.value = it.copy(operationWordCourse = null) }
    }
}
