/*
 * Drives a screen for editing and submitting a templated video work: it loads template data
 * through TemplateDetailVM, lets the user pick gallery videos or images as material, edit titles,
 * narration copy, music and a shop location, and previews the current material in a player. Launch
 * arguments from start are read into the view model in initView before getData runs, and LiveData
 * observers then rebuild the title overlay, copy text and preview. Submitting walks one Rx chain:
 * a quota check, a duration check against the longer of music and narration, rendering and
 * uploading title images, uploading local material, and finally asking the view model to
 * synthesise the work. The view model's request object holds the shared state that the picker, the
 * observers and the submit chain all read and change.
 */
package com.briralia.handshop.douyin_followed.ui.template

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.garbevik.composedemo.ui.follow.allmusic.AllMusicFra
import com.garbevik.composedemo.ui.follow.copywriting.AllCopywritingFra
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorStyle
import com.qmuiteam.qmui.kotlin.onClick
import com.rxjava.rxlife.lifeOnMain
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import com.briralia.fdtx.base.BaseVMDBFragment
import com.briralia.handshop.AccountHelper
import com.briralia.handshop.Constants
import com.briralia.handshop.Exception.AppException
import com.briralia.handshop.R
import com.briralia.handshop.activity.WebActivity
import com.briralia.handshop.databinding.FraTemplateEditBinding
import com.briralia.handshop.dialog.BuyCreativeCountDialog
import com.briralia.handshop.dialog.CommonConfirmDialog
import com.briralia.handshop.dialog.CopywritingEditDialog
import com.briralia.handshop.dialog.SimpleDialog
import com.briralia.handshop.dialog.VipUpgradeDialog
import com.briralia.handshop.douyin_followed.entity.CaptureListResp
import com.briralia.handshop.douyin_followed.entity.CopywritingList
import com.briralia.handshop.douyin_followed.entity.OpusResp
import com.briralia.handshop.douyin_followed.entity.isImage
import com.briralia.handshop.douyin_followed.entity.isVideo
import com.briralia.handshop.douyin_followed.entity.toVideoInfo
import com.briralia.handshop.douyin_followed.entity.TemplateMusic
import com.briralia.handshop.douyin_followed.entity.VideoInfo
import com.briralia.handshop.douyin_followed.entity.VideoTitleDecoration
import com.briralia.handshop.douyin_followed.entity.WorksMemberResp
import com.briralia.handshop.douyin_followed.ui.view.TitleConfig
import com.briralia.handshop.ext.getLongOrNull
import com.briralia.handshop.ext.getOb
import com.briralia.handshop.ext.isNetUrl
import com.briralia.handshop.ext.loadImage
import com.briralia.handshop.ext.setMainColorStyle
import com.briralia.handshop.ext.setVisible
import com.briralia.handshop.ext.toException
import com.briralia.handshop.ext.toJsonObject
import com.briralia.handshop.fragment.FragmentTabHandler
import com.briralia.handshop.helper.AppPermissionHelper
import com.briralia.handshop.helper.FileUploadHelper
import com.briralia.handshop.helper.GlideEngine
import com.briralia.handshop.helper.MomentButtonHelper
import com.briralia.handshop.helper.TabHelper
import com.briralia.handshop.helper.WebUrlHelper
import com.briralia.handshop.http.BaseObserver
import com.briralia.handshop.http.HttpApiService
import com.briralia.handshop.modle.Res.DouyinVideoInfo
import com.briralia.handshop.modle.intValue
import com.briralia.handshop.oss.OssFileUpload
import com.briralia.handshop.others.activityutil.ActivityResultInfo
import com.briralia.handshop.utils.ColorUtil
import com.briralia.handshop.utils.FileHeaderParser
import com.briralia.handshop.utils.FileUtils
import com.briralia.handshop.utils.ImageProxy
import com.briralia.handshop.utils.StringUtil
import com.briralia.handshop.utils.TimeUtil
import com.briralia.handshop.utils.VideoUtil
import com.briralia.handshop.utils.ViewUtils
import com.briralia.handshop.utils.judge
import com.briralia.handshop.utils.visible
import com.briralia.handshop.utils.lifecycleNor
import com.briralia.handshop.utils.composeDataIO
import com.briralia.handshop.utils.startCommonResult
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import tv.danmaku.ijk.media.player.IMediaPlayer
import java.io.File

/**
 * Fragment that holds the edit view, the three settings tabs and the player; most state lives in
 * viewModel.req and the view model's LiveData.
 */
class TemplateEditFra : BaseVMDBFragment<TemplateDetailVM, FraTemplateEditBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Black status bar; setting systemUiVisibility to 0 clears any system UI flags the
        // activity had set, so the status bar follows the dark header.
        requireActivity().window.statusBarColor = ColorUtil.getColor(R.color.black)
        requireActivity().window.decorView.systemUiVisibility = 0
    }

    override fun onPause() {
        super.onPause()
        // Pauses the preview and stops the view model's playback work so nothing keeps playing
        // while the screen is hidden.
        binding.videoView.onVideoPause()
        viewModel.stop()
    }


    /**
     * Keeps the tab bar and the child fragment container on the same index: 0 is the material tab,
     * 1 the narration tab, 2 the music tab, in the order the fragments are added in initView.
     */
    fun showTab(pos: Int){

        binding.tbRelativeContent.currentTab = pos
        fragmentTabHandler?.showTab(pos)
    }


    override fun onResume() {
        super.onResume()
    }

    /**
     * Assigned once in initView; null until then, so callers of showTab before initView only move
     * the tab bar.
     */
    var fragmentTabHandler: FragmentTabHandler<Fragment>?=null

    override fun layoutId() = R.layout.fra_template_edit

    override fun initView() {
        super.initView()

        // The launch arguments go into the view model first, because getData at the end of
        // initView depends on these fields; the keys must match the ones written by start.
        with(viewModel) {
            captureListRespBySelfImport = arguments?.getSerializable("data") as? CaptureListResp
            recordData = arguments?.getSerializable("recordData") as? OpusResp
            planId = arguments?.getLongOrNull("planId")

            arguments?.getLongOrNull("orgId")?.let {
                orgIds = listOf(it)
            }
            templateId = requireArguments().getLongOrNull("ID")


            // Stored as an Int through intValue instead of as a Boolean.
            selfImportTemplate = requireArguments().getBoolean("isImportBySelf").intValue

            douyinVideoInfo = requireArguments().getParcelable<Parcelable>("douyinVideoInfo") as? DouyinVideoInfo

        }


        with(binding){

            llBack.setOnClickListener {
                requireActivity().onBackPressed()
            }

            tvCopyWriting.setOnClickListener {
                // The dialog is told whether there is more than one copywriting to pick from;
                // onConfirm writes the text back through copyWritingValue, whose observer updates
                // tvCopyWriting.
                editCopywritingDialog.show(requireActivity().supportFragmentManager,
                    viewModel.copyWritingValue.value ?: "",
                    (viewModel.data.value?.copywritings?.size?:0) > 1,
                    object : CopywritingEditDialog.DialogCallBack {

                        override fun onConfirm(copywriting: String) {
                            viewModel.copyWritingValue.value = copywriting
                        }

                        override fun onAdd() {
                            // onAdd goes through the copywriting picker; it emits only when a
                            // non-empty text was chosen, and the subscription is tied to this
                            // fragment on the main thread.
                            selectCopywritingFun(viewModel.copyWritingValue.value)
                                    .lifeOnMain(this@TemplateEditFra)
                                    .subscribe { copywriting ->
                                        tvCopyWriting.text = copywriting
                                    }
                        }
                    })
            }

            // Tab order here sets the meaning of the indexes used by showTab; the titles passed to
            // TabHelper must stay in the same order.
            fragmentTabHandler= FragmentTabHandler<Fragment>(childFragmentManager,
                ArrayList<Fragment>().apply {
                    add(VideoSettingFragment::class.java.newInstance())
                    add(ScriptSettingFragment::class.java.newInstance())
                    add(MusicSettingFragment::class.java.newInstance())

                }, R.id.layoutRelativeContent)

            TabHelper.updateTab(arrayOf<String?>("素材", "作品旁白", "音乐"), tbRelativeContent, fragmentTabHandler)

            //默认显示音乐
            showTab(2)

            btnConfirm.setOnClickListener {
                // A null status means a normal submit; the save button passes 0, which confirm
                // later uses to show the saved-to-drafts toast.
                confirm(null)
            }
            btnChangeText.setOnClickListener {
                changeText()
            }
            tvUpload.setOnClickListener {
                // A null position means append new material instead of replacing one slot.
                selectVideo(requireContext(),null)
            }

            //保存作品
            btnSaveChange.setOnClickListener {
                confirm(0)
            }
            maskView.setOnClickListener {
                // The mask over the player forwards taps to the player's own start/pause handling.
                videoView.clickStart()
            }

            tvTutorial.setOnClickListener {
                viewModel.data.value?.run {
                    TemplateTutorialFra.start(requireActivity(), this)
                }
            }

            // Retry simply repeats the initial load; the data observer hides errorLayout again on
            // success.
            btnRetry.setOnClickListener { viewModel.getData(requireContext()) }

            videoView.run {

                // Looping is handed to setLoopingByComp instead of the player's own isLooping
                // flag, and onAutoDisplay starts playback as soon as the player is ready to show
                // frames.
                setPlayTag("TemplateEditFra")
                setPlayPosition(12)
                isLooping = false
                setLoopingByComp(true)
                setVideoAllCallBack(object :TemplateVideoCallBack(){

                    override fun onAutoDisplay(mediaPlayer: IMediaPlayer?) {
                        super.onAutoDisplay(mediaPlayer)
                        mediaPlayer?.start()

                    }
                })
            }


            btnLocation.onClick {
                // Location and POI flow: ask for the two location permissions, then open the POI
                // picker web page for a result.
                AppPermissionHelper.getInstance()
                    .checkPermission(activity, "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                    .flatMap {
                        WebActivity.startForResult(requireActivity(), WebUrlHelper.getSelectPoiInfoUrl(), true, "选择分店POI")
                    }.lifecycleNor(lifecycle).subscribe { info ->
                        if (info.resultCode == Activity.RESULT_OK && info.data != null) {
                            // The web page returns a Serializable Pair of POI data and shop name;
                            // an OK result without data is ignored.
                            val (poi, shopName) = info.data!!.getSerializableExtra("data") as Pair<String, String>
                            updatePoi(poi, shopName)
                        }
                    }
            }


            with(titleView) {

                // Title view callbacks: while a title is being edited, isEdit becomes true and its
                // observer hides the title bar and the bottom panel.
                setEditHide(true)

                onShowListener = {
                    viewModel.isEdit().value = it
                }

                randomTitle = {
                    viewModel.randomTitle(getCopyData = true)
                }

                // Opens the title picker with the template's titles; a non-empty pick is run
                // through randomTitle with that text, an empty or missing pick yields an empty
                // Observable so the title view gets nothing.
                selectTitle = {
                    TemplateTitleSelectFra.start(requireActivity(), viewModel.data.value?.titles?.let { ArrayList(it) })
                            .flatMap { info ->
                                info.data?.getStringExtra("data")
                                        ?.takeIf { it.isNotEmpty() }?.let {
                                            Observable.just(viewModel.randomTitle(it, getCopyData = true))
                                        } ?: Observable.empty()
                            }
                }

                showBack(true)
                filterEmoji(true)



                // Tips are not shown by default; when the title view reports tips visibility, the
                // fragment's own flTips overlay follows it.
                showTips = false
                onTipsShow = {
                    this@TemplateEditFra.binding.flTips.setVisible(it)
                }


            }
        }
        // Observers must be registered before getData so that the first data emission reaches
        // them.
        initObserver()
        viewModel.getData(requireContext())
    }

    /**
     * Created lazily on the first copy tap; the same dialog instance is reused, and its random and
     * select hooks go through the view model and selectCopywritingFun.
     */
    val editCopywritingDialog by lazy {

        CopywritingEditDialog().apply {
            this.setRandomTitle { viewModel.randomCopywriting() }
            this.setSelectTitle { selectCopywritingFun(it) }
            this.setOnShowListener {
                viewModel.isEdit().value = it
            }
        }
    }

    /**
     * An empty or null POI is ignored so a failed or cancelled pick never clears an existing
     * location; the shop name is written to the request and shown together with the POI.
     */
    fun updatePoi(poi:String?,shopName:String?){
        if (!poi.isNullOrEmpty()){
            viewModel.req.value?.poi = poi
            viewModel.req.value?.shopName = shopName
            binding.tvLocationName.text = shopName
        }
    }

    /**
     * True shows the upload placeholder and hides the player; the submit button is disabled for as
     * long as there is no material, and playback is paused so hidden video does not keep running.
     */
    fun updateUploadBtn(isShowUploadBtn: Boolean) {
        binding.flUpload.setVisible(isShowUploadBtn)
        binding.flVideo.setVisible(!isShowUploadBtn)
        MomentButtonHelper.update(binding.btnConfirm, startColor = ColorUtil.getColor(R.color.moment_btn_start_color), endColor = ColorUtil.getColor(R.color.moment_btn_end_color))
        binding.btnConfirm.isEnabled = !isShowUploadBtn
        if (isShowUploadBtn) {
            binding.videoView.onVideoPause()
        }
    }


    /**
     * Wires the view model's LiveData to the views; every observer uses this fragment as its
     * lifecycle owner.
     */
    private fun initObserver() {

        with(binding) {

            viewModel.data.observe(this@TemplateEditFra) { captureListResp ->
                tvTutorial.setVisible(!captureListResp.operationVideoCourseUrl.isNullOrEmpty() || !captureListResp.operationWordCourse.isNullOrEmpty())
                errorLayout.setVisible(false)
                contentLayout.setVisible(true)
                btnChangeText.setVisible((captureListResp.copywritings?.size ?: 0) > 1)
                // Posted so the change button is set after the title view has been laid out.
                binding.titleView.post {
                    binding.titleView.setShowChangeBtn((captureListResp.titles?.size ?: 0) > 1)
                }

                // Title setup: a fresh work gets one random title; an existing record restores its
                // saved title styles.
                if (viewModel.recordData == null) {
                    binding.titleView.initByConfig(arrayListOf(
                            TitleConfig(content = viewModel.randomTitle(viewModel.recordData?.videoTitle))
                    ))
                } else {

                    viewModel.recordData?.run {
                        // A record with only the single videoTitleDecoration becomes one config,
                        // whose text falls back to videoTitle; a non-empty titleStyle list becomes
                        // one config per entry; anything else gets a random title seeded with the
                        // record's videoTitle.
                        binding.titleView.initByConfig(if (titleStyle.isNullOrEmpty() && videoTitleDecoration != null) {
                            // 只有单个标题样式时
                            videoTitleDecoration?.let { decoration ->
                                arrayListOf(
                                        TitleConfig(content = decoration.title ?: videoTitle, size = decoration.fontSize,
                                                color = decoration.fontColor, align = decoration.alignment,
                                                fontFace = decoration.fontName, x = decoration.left, y = decoration.top,
                                                width = decoration.width, height = decoration.height, scale = decoration.scale,
                                                style = decoration.style, bgColor = decoration.backgroundColor))
                            }
                        } else if (!titleStyle.isNullOrEmpty()) {
                            titleStyle?.mapIndexed { _, decoration ->
                                TitleConfig(content = decoration.title, size = decoration.fontSize,
                                        color = decoration.fontColor, align = decoration.alignment,
                                        fontFace = decoration.fontName, x = decoration.left, y = decoration.top,
                                        width = decoration.width, height = decoration.height, scale = decoration.scale,
                                        style = decoration.style, bgColor = decoration.backgroundColor)
                            }
                        } else {
                            arrayListOf(TitleConfig(content = viewModel.randomTitle(viewModel.recordData?.videoTitle)))
                        })
                    }
                }
            }

            viewModel.poi.observe(this@TemplateEditFra) {
                // The POI value arrives as a JSON string with "poi" and "shopName" keys; if it
                // does not parse, nothing changes.
                it.toString().toJsonObject()?.apply {
                    updatePoi(optString("poi"),optString("shopName"))
                }
            }

            viewModel.copyWritingValue.observe(this@TemplateEditFra) { copyWriting -> tvCopyWriting.text = copyWriting }

            // Drives the preview: an empty URL switches back to the upload placeholder and stops
            // here; otherwise the URL is checked by file header to decide between image and video.
            viewModel.uploadVideoUrl.observe(this@TemplateEditFra) { url ->
                val isEmpty = url.isNullOrEmpty()
                updateUploadBtn(isEmpty)
                if(isEmpty){
                    return@observe
                }

                videoView.let {
                    val isImage = FileHeaderParser.isImageType(url)
                    // The bottom progress bar is attached each time but only shown for video; the
                    // play icon shows only in the paused or completed states.
                    it.setBottomProgressBar(progressbar)
                    progressbar.visible(!isImage)
                    it.setGSYStateUiListener { status ->
                        imgPlay.setVisible(status == GSYVideoView.CURRENT_STATE_PAUSE || status == GSYVideoView.CURRENT_STATE_AUTO_COMPLETE)
                    }

                    ivImageCover.visible(isImage)

                    if (isImage) {
                        it.onVideoPause()
                        // Images are shown in ivImageCover with the player paused; a cover that is
                        // not a network URL is loaded with isTemplateCircle set.
                        ivImageCover.loadImage(viewModel.req.value?.coverUrl, isTemplateCircle = viewModel.req.value?.coverUrl?.let { cover -> !cover.isNetUrl } == true)
                    } else {
                        // Video: the cover is shown as the player's placeholder, then the URL is
                        // set up with caching on and playback starts.
                        it.loadCoverImage(ImageProxy.makeHttpUrl(viewModel.req.value?.coverUrl), R.drawable.ic_default_color)
                        it.setUp(url, true, "")
                        it.startPlayLogic()
                    }
                }
            }

            viewModel.titleValue.observe(this@TemplateEditFra) { }

            viewModel.isEdit().observe(this@TemplateEditFra) {
                // While editing, the title area and bottom panel are hidden so the editor has
                // room.
                flTitle.setVisible(!it)
                bottomShowView.setVisible(!it)
            }

            viewModel.musicValue.observe(this@TemplateEditFra) {
                // Music and narration both change the usable length, so either one recomputes
                // suggestedDuration from getMaxEnableDuration.
                viewModel.suggestedDuration.value = viewModel.getMaxEnableDuration()
            }

            viewModel.asideInfo.observe(this@TemplateEditFra) {
                viewModel.suggestedDuration.value = viewModel.getMaxEnableDuration()
            }


        }
    }

    /**
     * Returns the 300-second cap from the companion object whatever item is passed; used as the
     * picker's recording and filter maximum in seconds.
     */
    fun getMaxVideoSelectTime(item: VideoInfo?): Int {
        return maxDuration.toInt()
    }

    /**
     * Total length in milliseconds of the material already in the request plus the picked items,
     * minus the item being replaced. Each image counts as imageDuration. Example: existing 10000
     * and 20000, one image picked, replacing the 10000 item gives 30000 + 2000 − 10000 = 22000.
     */
    fun getAllVideoDuration(item: VideoInfo?, selectList: List<LocalMedia>?): Long {
        var duration = viewModel.req.value?.videoList?.sumOf { it.duration ?: 0L } ?: 0L
        selectList?.forEach {
            duration += judge(it.isVideo(), it.duration, imageDuration)
        }
        duration -= (item?.duration ?: 0L)
        return duration
    }

    /**
     * showPos null means append with no count limit; a position means replace that one slot, so
     * the picker allows only one item.
     */
    fun selectVideo(context: Context, showPos: Int?) {

        var currentItemVideo: VideoInfo? = if (null == showPos) null else {
            viewModel.req.value?.videoList?.get(showPos)
        }

        val maxSelectVideoCount = judge(showPos == null, Int.MAX_VALUE, 1)


        // Mirrors what the user has ticked in the picker so far, so the duration check can total
        // it.
        val list= mutableListOf<LocalMedia>()

        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofAll())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setSelectorUIStyle(PictureSelectorStyle().setMainColorStyle(context))
            .setMaxSelectNum(maxSelectVideoCount)
            .setSelectFilterListener { result, call ->
                if (call) {
                    list.remove(result)
                    return@setSelectFilterListener false
                }else{
                    // In single-replace mode a second pick is refused once one item is already
                    // tracked.
                    if (maxSelectVideoCount == 1 && list.isNotEmpty()) {
                        return@setSelectFilterListener true
                    } else {
                        // The budget check totals the items accepted so far against
                        // getMaxEnableDuration; below it, the new item is tracked and admitted,
                        // otherwise a toast shows the budget through getTime.
                        if (getAllVideoDuration(currentItemVideo, list) < viewModel.getMaxEnableDuration()) {
                            list.add(result)
                            return@setSelectFilterListener false
                        } else {
                            ViewUtils.showToast("素材总长度已经超过${getTime(viewModel.getMaxEnableDuration())}了")
                            return@setSelectFilterListener true
                        }
                    }
                }
            }
            .setSelectLimitTipsListener { _, _, _, _ ->
                return@setSelectLimitTipsListener true
            }
            .isWithSelectVideoImage(true)
            .setMaxVideoSelectNum(maxSelectVideoCount)
            .setRecordVideoMaxSecond(getMaxVideoSelectTime(currentItemVideo))
            .setFilterVideoMaxSecond(getMaxVideoSelectTime(currentItemVideo))
            .setFilterVideoMinSecond(1)
            .setFilterMaxFileSize(500 * 1024L)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(pathList: java.util.ArrayList<LocalMedia>?) {
                    // Each picked item becomes a VideoInfo whose cover is a frame extracted from
                    // the video file, or the image path itself for images; realPath is preferred
                    // over path.
                    val result = pathList?.mapNotNull { result ->
                        result?.let {
                            var cover: String? = if (result.isVideo()) {
                                VideoUtil.getVideoImage(result.realPath ?: result.path)
                            } else {
                                result.realPath ?: result.path
                            }
                            result.toVideoInfo().apply {
                                uploadVideoCover = cover
                            }
                        }
                    }?.let { ArrayList(it) }


                    // A cancelled or empty pick leaves the request untouched.
                    if (result.isNullOrEmpty()) {
                        return
                    }


                    val firstItem = result[0]
                    // Empty request list: the picks become the list and the first one is
                    // previewed. Replace mode: only the first pick overwrites that slot and is
                    // previewed. Otherwise the picks are appended and the preview stays on the
                    // current item.
                    if (viewModel.req.value?.videoList.isNullOrEmpty()) {
                        viewModel.req.value?.videoList = result
                        viewModel.currentPlayItem = firstItem
                        viewModel.updateVideoUrl(firstItem.uploadVideoCover, firstItem.uploadVideoUrl)
                    } else if (null != showPos) {
                        viewModel.req.value?.videoList!![showPos] = firstItem
                        viewModel.currentPlayItem = firstItem
                        viewModel.updateVideoUrl(firstItem.uploadVideoCover, firstItem.uploadVideoUrl)
                    } else {
                        viewModel.req.value?.videoList!!.addAll(result)
                    }
                    // videoList receives only the newly picked items, not the whole request list;
                    // the material tab is then shown.
                    viewModel.videoList.value = result
                    showTab(0)
                }

                override fun onCancel() {

                }
            })
    }

    /**
     * Asks the view model for another copywriting; its result reaches the view through
     * copyWritingValue.
     */
    private fun changeText() {
        viewModel.randomCopywriting()
    }


    /**
     * Opens the copywriting list with the current request text as the selection; a String result
     * is passed to randomCopywriting.
     */
    private fun selectText() {
        AllCopywritingFra.start(requireActivity(), viewModel.data.value?.copywritings ?: arrayListOf(),
                viewModel.req.value?.copywritingContent?.let { CopywritingList(content = it).content })
                .lifeOnMain(this)
                .subscribe { info ->
                    info.takeIf { it.data != null }?.let {
                        it.data?.getSerializableExtra("data")?.let { obj ->
                            (obj as? String)?.run {
                                viewModel.randomCopywriting(this)
                            }
                        }
                    }

                }
    }

    /**
     * Opens the music list for this template with the current music selected; a TemplateMusic
     * result is applied through randomMusic.
     */
    fun selectMusic() {
        AllMusicFra.start(requireActivity(), viewModel.templateId, viewModel.req.value?.musicData)
            .lifeOnMain(this)
            .subscribe { info ->
                info.takeIf { it.data != null }?.let {
                    it.data?.getSerializableExtra("data")?.let { obj ->
                        (obj as? TemplateMusic)?.run {
                            viewModel.randomMusic(requireContext(), this)
                        }

                    }
                }

            }
    }

    /**
     * Emits the text returned by randomCopywriting for the picked copywriting with loading on, or
     * completes empty when nothing was picked or the result is empty, so subscribers only see real
     * text.
     */
    fun selectCopywritingFun(selected: String?): Observable<String> {
        return AllCopywritingFra.start(requireActivity(), viewModel.data.value?.copywritings ?: arrayListOf(),
                selected).flatMap { info ->
            val copywritingStr = (info.data?.getSerializableExtra("data") as? String)
                    ?.run {
                        viewModel.randomCopywriting(this, loading = true)
                    } ?: ""
            if (copywritingStr.isNullOrEmpty()) Observable.empty<String>() else Observable.just(copywritingStr)
        }
    }

    /**
     * Uploads one item in order, blocking on putObjectFromLocalFile, on whatever thread
     * subscribes; confirm subscribes to it after switching to the io scheduler. Values that are
     * already network URLs are left as they are, and the item is mutated in place before being
     * emitted once.
     */
    fun createUploadOb(context: Context, videoInfo: VideoInfo): Observable<VideoInfo> {
        return Observable.create<VideoInfo> { ob ->
            if (videoInfo.uploadVideoCover?.let { !it.isNetUrl } != false && !videoInfo.isImage()) {
                val coverFile = StringUtil.createOssFilePath(videoInfo.uploadVideoCover)
                OssFileUpload.with(context, coverFile, videoInfo.uploadVideoCover).putObjectFromLocalFile()
                videoInfo.uploadVideoCover = ImageProxy.makeHttpUrl(coverFile)
            }
            if (videoInfo.uploadVideoUrl?.let { !it.isNetUrl } != false) {
                val videoUrl = StringUtil.createOssFilePath(videoInfo.uploadVideoUrl)
                OssFileUpload.with(context, videoUrl, videoInfo.uploadVideoUrl).putObjectFromLocalFile()
                videoInfo.uploadVideoUrl = ImageProxy.makeHttpUrl(videoUrl)
                if (videoInfo.isImage()) {
                    videoInfo.uploadVideoCover = videoInfo.uploadVideoUrl
                }
            }
            ob.onNext(videoInfo)
        }
    }

    private fun confirm(status: Int?) {
        // Nothing previewed means no material, so submit stops with a toast.
        if (viewModel.uploadVideoUrl.value.isNullOrEmpty()) {
            ViewUtils.showToast("请上传拍摄素材")
            return
        }


        val videoList = viewModel.req.value!!.videoList!!
        viewModel.req.value!!.run {
            // Narration and music lengths are stored in seconds and turned into milliseconds here.
            // The longer one is the target and also picks the label for the alerts; the target is
            // then capped at 300000 ms. Example: music 30 s, narration 45 s gives 45000 with the
            // narration label; music 400 s gives 400000, capped to 300000.
            val audioDuration = (this.asideInfo?.asideDuration ?: 0) * 1000L
            val bgMusicDuration = (viewModel.musicValue.value?.duration ?: 0L) * 1000
            var maxDuration = bgMusicDuration
            val desType = judge(maxDuration > audioDuration, "背景音乐", "旁白")
            maxDuration = judge(maxDuration > audioDuration, maxDuration, audioDuration)
            maxDuration = judge(maxDuration > TemplateEditFra.maxDuration * 1000L, (TemplateEditFra.maxDuration * 1000L), maxDuration)


            // Filled during the upload step with the items actually uploaded, then handed to
            // synthetise.
            val uploadList = arrayListOf<VideoInfo>()
            // Starts on the main thread because the quota and duration steps show dialogs; every
            // step that should stop the flow returns an empty Observable or throws.
            Observable.just(true)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    // Staff accounts skip the server check but need an org id; without one an
                    // insufficient-balance dialog is shown and the flow ends.
                    if (AccountHelper.isFromStaff()) {
                        if (viewModel.orgIds.isNullOrEmpty()) {
                            CommonConfirmDialog.buildKnow(context, false)
                                .setAlertStr("余额不足")
                                .setRemark("当前生成作品数余额不足，请联系商户购买后再使用该功能")
                                .show()

                            Observable.empty<Boolean>()
                        } else {
                            Observable.just(true)
                        }
                    } else {
                        // Other accounts query work quota for the first org id, or null when there
                        // is none.
                        HttpApiService.api.queryWorksMemberInfo(1, viewModel.orgIds.takeIf { !it.isNullOrEmpty() }?.get(0)).composeDataIO()
                            .map {
                                it.getData<WorksMemberResp>()
                            }
                            .flatMap { worksMemberResp ->
                                when (worksMemberResp.status) {
                                    // Status 3 opens the purchase dialog with price and count,
                                    // status 2 the VIP upgrade dialog; both end the flow, and any
                                    // other status continues.
                                    3 -> {

                                        BuyCreativeCountDialog.show(
                                            requireActivity(),
                                            worksMemberResp.price,
                                            worksMemberResp.num
                                        )
                                        Observable.empty<Boolean>()
                                    }

                                    2 -> {
                                        VipUpgradeDialog().show(requireActivity())
                                        Observable.empty<Boolean>()
                                    }

                                    else -> {
                                        Observable.just(true)
                                    }
                                }

                            }
                    }

                }


                .flatMap {
                    // Compares the total material length in milliseconds with the target.
                    val total = videoList.sumOf { it.duration ?: 0L }
                    if (total > maxDuration) {
                        // Too long: the alert says the output will be cut, naming the 5-minute cap
                        // when the target hit it; declining throws, which ends the flow through
                        // the observer's error path.
                        val alert = if (maxDuration >= TemplateEditFra.maxDuration * 1000L) {
                            "素材总时长大于5分钟，成片后会截取素材前5分钟"
                        } else {
                            "素材总时长大于作品${desType}时长，成片后会自动截取素材前${getTime(maxDuration)}"
                        }
                        SimpleDialog.buildConfirmDialog("提示", alert, "确定合成", "取消", context)
                            .rxShow(requireActivity())
                            .map { if (it.not()) throw "".toException() else true }

                    } else if (total == maxDuration) {
                        // Exactly the target length continues without a dialog.
                        getOb(true)
                    } else {
                        // Too short: the dialog suggests the missing time; choosing upload reopens
                        // the picker and emits false so no synthesis happens, while cancelling
                        // emits true and submission goes on.
                        SimpleDialog.buildConfirmDialog("提示", "为保证合成效果，素材总时长不能小于作品${desType}时长，建议再上传${getTime(maxDuration - total)}素材", "去上传素材", "取消", context)
                            .rxShow(requireActivity())
                            .map {
                                if (it) {
                                    selectVideo(requireContext(), null)
                                    false
                                } else {
                                    true
                                }
                            }
                    }
                }
                .flatMap { result ->
                    if (result) {
                        // 上传标题图片
                        val pageConfigList = binding.titleView.getConfigList().filterNot { it.content.isNullOrEmpty() }
                        // Each non-empty title is rendered to a PNG under STORE_IMG_PATH, and its
                        // config gets the bitmap size, on-screen position and scale; any missing
                        // view, bitmap or written file stops the loop early.
                        if (pageConfigList.isNotEmpty()) {
                            val imagePaths = arrayListOf<String>()
                            for (config in pageConfigList) {
                                val stv = binding.titleView.getViewByTag(config.tag) ?: break
                                val bitmap = binding.titleView.getBitmap(stv) ?: break
                                val path = Constants.STORE_IMG_PATH + StringUtil.createRandomFileName() + ".png"
                                try {
                                    FileUtils.saveBitmapToSDCard(bitmap, path)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                if (!File(path).exists()) {
                                    break
                                }
                                config.width = bitmap.width.toFloat()
                                config.height = bitmap.height.toFloat()
                                val point = binding.titleView.getPoint(stv)
                                config.x = point?.x
                                config.y = point?.y

                                config.scale = binding.titleView.getScale(stv)

                                imagePaths.add(path)
                            }
                            // A short loop means some title could not be rendered: the files
                            // written so far are deleted and an AppException aborts the flow.
                            if (imagePaths.size != pageConfigList.size) {
                                imagePaths.forEach {
                                    try {
                                        File(it).delete()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                throw AppException("标题图片生成失败，请重试")
                            }

                            // 上传标题
                            FileUploadHelper.startUploadFileList(requireContext(), imagePaths)
                                .flatMap { titleUrls ->
                                    if (titleUrls.isNotEmpty() && titleUrls.size == pageConfigList.size) {
                                        //补齐数据
                                        viewModel.req.value?.titleStyle = pageConfigList.mapIndexed { i, config ->
                                            VideoTitleDecoration(
                                                fontSize = config.size,
                                                fontColor = config.color,
                                                left = config.x,
                                                top = config.y,
                                                alignment = config.align,
                                                width = config.width,
                                                height = config.height,
                                                scale = config.scale,
                                                title = config.content,
                                                imageUrl = ImageProxy.makeHttpUrl(titleUrls.getOrNull(i)),
                                                style = config.style,
                                                backgroundColor = config.bgColor,
                                                fontName = config.fontFace
                                            )
                                        }
                                        // Local PNGs are deleted on both success and failure once
                                        // the upload has returned.
                                        imagePaths.forEach {
                                            try {
                                                File(it).delete()
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                        }
                                        Observable.just(result)
                                    } else {
                                        imagePaths.forEach {
                                            try {
                                                File(it).delete()
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                        }
                                        throw AppException("上传图片失败，请重试")
                                    }
                                }
                        } else {
                            // With no non-empty title, all title fields on the request are cleared
                            // so no stale title from a record is sent.
                            viewModel.req.value?.videoTitle = null
                            viewModel.req.value?.videoTitleUrl = null
                            viewModel.req.value?.videoTitleDecoration = null
                            viewModel.req.value?.titleStyle = null
                            Observable.just(result)
                        }
                    } else {
                        Observable.just(false)
                    }
                }
                .observeOn(Schedulers.io())
                .flatMap {//上传素材
                    if (it) {
                        // Items are taken in order while the running length is below
                        // getMaxEnableDuration, so one item may cross the budget and the rest are
                        // skipped. Example: budget 30000 and items of 20000, 15000 and 10000 gives
                        // the first two.
                        var maxSelectVideoCount = 0
                        var uploadCount = 0
                        var duration: Long = 0
                        val flatMapList = arrayListOf<Observable<VideoInfo>>().apply {
                            videoList.forEach { info ->
                                if (duration < viewModel.getMaxEnableDuration()) {
                                    add(createUploadOb(requireContext(), info))
                                    uploadList.add(info)
                                    maxSelectVideoCount++
                                    duration += (info.duration ?: 0L)
                                }

                            }
                        }
                        // 全部素材上传完成后才向下游发送一次
                        Observable.merge(flatMapList)
                            .filter { result ->
                                uploadCount++
                                return@filter uploadCount >= maxSelectVideoCount
                            }
                            .map {
                                true
                            }
                    } else {
                        getOb(it)
                    }

                }.observeOn(AndroidSchedulers.mainThread())

                .lifecycleNor(lifecycle)
                .subscribe(object : BaseObserver<Boolean>(requireContext(), true) {
                    override fun fire(result: Boolean) {
                        if (result) {
                            // Synthesis gets the submit status and only the uploaded items; status
                            // 0 also shows the saved-to-drafts toast, and either way the host
                            // activity finishes.
                            viewModel.synthetise(requireContext(), status, uploadList) {
                                if (status == 0) {
                                    ViewUtils.showToast("作品已保存至草稿箱")
                                }
                                requireActivity().finish()
                            }
                        }
                    }
                })
        }
    }

    /**
     * The player and the view model are released before super so they are freed while the view
     * binding can still be reached.
     */
    override fun onDestroyView() {
        binding.videoView?.release()
        viewModel.release()
        super.onDestroyView()
    }


    companion object {


        /**
         * Upper limit of a work in seconds, 300; confirm scales it to milliseconds and the picker
         * uses it in seconds.
         */
        val maxDuration = 5 * 60L

        /**
         * Launches this fragment inside a result-returning host; only non-null values are written,
         * so the matching reads in initView get null for absent keys, and templateId is stored
         * under "ID".
         */
        fun start(context: FragmentActivity, data: CaptureListResp? = null, recordData: OpusResp? = null, planId: Long? = null, orgId: Long? = null, templateId: Long? = null, isImportBySelf: Boolean = false, douyinVideoInfo: DouyinVideoInfo?=null): Observable<ActivityResultInfo> {
            val bundle = bundleOf()
            if (data != null) {
                bundle.putSerializable("data", data)
            }
            if (planId != null) {
                bundle.putLong("planId", planId)
            }
            templateId?.let {
                bundle.putLong("ID", it)
            }
            if (orgId != null) {
                bundle.putLong("orgId", orgId)
            }
            if (recordData != null) {
                bundle.putSerializable("recordData", recordData)
            }
            bundle.putBoolean("isImportBySelf", isImportBySelf)
            douyinVideoInfo?.run { bundle.putParcelable("douyinVideoInfo", this) }
            return TemplateEditFra::class.java.startCommonResult(context, bundle)

        }


        /**
         * Formats a TimeUtil.getTime breakdown using parts 2 and 3 with minute and second
         * suffixes, dropping zero parts; for example parts of 1 and 0 give only the minute text,
         * and 0 and 0 give an empty string.
         */
        fun getTime(remainingTime: Long): String {
            val result = StringBuilder()
            val duration = TimeUtil.getTime(remainingTime)
            result.append(judge(duration[2] > 0, "${duration[2]}分钟", ""))
            result.append(judge(duration[3] > 0, "${duration[3]}秒", ""))
            return result.toString()
        }

    }

    /**
     * Length in milliseconds credited to each picked image when totalling material duration.
     */
    val imageDuration = 2000L

}
