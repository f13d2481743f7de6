/*
 * Shows one generated video record, fetched by the id passed in, in one of three states: a loading
 * view with progress while it is being synthesized, a looping player once synthesis succeeds, or
 * an error view otherwise. start() launches the screen only after the staff-expiration check
 * emits, and initView copies the arguments into the view model before wiring buttons. It then
 * registers the LiveData observers and requests the data, and the observers redraw the screen on
 * every emission. A result intent with "ID" (template id), "recordId" and "result" is built when
 * finishing, after a template edit and on back press, so the caller can react.
 */
package com.garbevik.composedemo.ui.follow.opus

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.rxjava.rxlife.lifeOnMain
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import com.briralia.fdtx.base.BaseVMDBFragment
import com.briralia.handshop.AccountHelper
import com.briralia.handshop.blast_store.model.VideoData
import com.briralia.handshop.databinding.FraOpusPreviewBinding
import com.briralia.handshop.dialog.SimpleDialog
import com.briralia.handshop.douyin_followed.ui.opus.OpusPreviewVM
import com.briralia.handshop.douyin_followed.ui.template.TemplatePlayFra
import com.briralia.handshop.ext.getLongOrNull
import com.briralia.handshop.ext.setVisible
import com.briralia.handshop.helper.ShareMoreHelper
import com.briralia.handshop.http.BaseObserver
import com.briralia.handshop.http.HttpApiService
import com.briralia.handshop.modle.isTrue
import com.briralia.handshop.modle.SortItem
import com.briralia.handshop.others.activityutil.ActivityResultInfo
import com.briralia.handshop.share.helper.ShareOpusVideoHelper
import com.briralia.handshop.utils.AppUtilKotlin
import com.briralia.handshop.utils.ImageProxy
import com.briralia.handshop.utils.StatusBarUtil
import com.briralia.handshop.utils.ViewUtils
import com.briralia.handshop.utils.startCommonResult
import com.briralia.handshop.utils.timeFormat
import com.briralia.handshop.view.popwindow.ArrowPopup
import io.reactivex.Observable
import razerdp.basepopup.BasePopupWindow

class OpusPreviewFra : BaseVMDBFragment<OpusPreviewVM, FraOpusPreviewBinding>() {

    companion object {
        /**
         * Returns a cold Observable in which nothing is launched until checkStaffExpiration emits,
         * so if that check errors or emits nothing the screen never opens; the record id travels
         * under the key "ID".
         */
        fun start(
            context: FragmentActivity,
            id: Long,
            showEdit: Boolean = false,
            isSender: Boolean = false,
            dyTrusteeshipAccountId: Long? = null
        ): Observable<ActivityResultInfo> = ShareMoreHelper.checkStaffExpiration(context, AccountHelper.getBossOrgId())
            .flatMap {
                startCommonResult(
                    OpusPreviewFra::class.java,
                    context,
                    bundleOf("ID" to id, "showEdit" to showEdit, "isSender" to isSender).apply {
                        // The key is written only when a value exists, so getLongOrNull in
                        // initView yields null rather than 0 when no trusteeship account was
                        // given.
                        dyTrusteeshipAccountId?.let { putLong("dyTrusteeshipAccountId", it) }
                    }
                )
            }
    }

    override fun initView() {
        super.initView()
        StatusBarUtil.setTranslucentForImageViewInFragment(activity, 0, null)
        // Bundle.getLong falls back to 0 when "ID" is absent, so callers must always pass it
        // through start().
        viewModel.id = requireArguments().getLong("ID")
        val showEdit = requireArguments().getBoolean("showEdit", false)
        viewModel.dyTrusteeshipAccountId = requireArguments().getLongOrNull("dyTrusteeshipAccountId")
        viewModel.showEdit = showEdit
        viewModel.isSender = requireArguments().getBoolean("isSender", false)
        // Without edit mode the screen acts as a final step: the back row is hidden and the right
        // title becomes a finish button that returns a result.
        if (!showEdit) {
            viewModel.showComplate = true
        }
        binding.apply {
            ivBack.setOnClickListener { requireActivity().onBackPressed() }
            llBack.setOnClickListener { requireActivity().onBackPressed() }
            llBack.setVisible(!(viewModel.showComplate))

            if (viewModel.showComplate) {
                tvTitleRight.text = "完成"
                tvTitleRight.setOnClickListener {
                    val intent = Intent()
                    // The template id and record id are added only when non-null, so the caller
                    // must tolerate missing extras; "result" is always true on this path.
                    viewModel.data.value?.let {
                        it.templateId?.let {
                            intent.putExtra("ID", it)
                        }
                    }
                    viewModel.data.value?.let {
                        it.id?.let {
                            intent.putExtra("recordId", it)
                        }
                    }
                    intent.putExtra("result", true)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            } else {
                tvTitleRight.text = "查看模板"
                tvTitleRight.setVisible(viewModel.showEdit)
                tvTitleRight.setOnClickListener {
                    reset()
                }
            }
            // This must run after the title setup above, because it overrides the visibility that
            // showEdit set so a sender never sees the edit or action controls.
            if (viewModel.isSender) {
                tvTitleRight.setVisible(false)
                btnChange.setVisible(false)
                llAction.setVisible(false)
            }
            btnPush.text = "前往抖音发布"
            btnChange.setOnClickListener {
                viewModel.randomCopywriting()
            }
            btnPush.setOnClickListener {
                viewModel.data.value?.let {
                    // An already-sent record opens its existing Douyin video, or shows a toast if
                    // the video info is missing; an unsent record goes to the share flow instead.
                    if (it.sendStatus.isTrue()) {
                        it.douyinVideoInfoVo?.run {
                            AppUtilKotlin.openDouyinVideo(requireActivity(), videoId)
                        } ?: ViewUtils.showToast("抖音视频数据为空")
                    } else viewModel.shareDouyin(requireActivity(), it)
                }
            }
            btnMore.setOnClickListener {
                viewModel.data.value?.let {
                    // Missing fields fall back to 0 or an empty string so that VideoData can
                    // always be built.
                    val id = it.id ?: 0L
                    val orgId = it.orgId ?: 0L
                    val document = viewModel.copywritingData.value ?: ""
                    val previewImgUrl = it.coverUrl ?: ""
                    val videoUrl = it.resultVideoUrl ?: ""
                    ShareOpusVideoHelper.allNetPromote(
                        VideoData(
                            id,
                            orgId = orgId,
                            copyWriting = document,
                            resultVideoUrl = videoUrl,
                            coverUrl = previewImgUrl
                        )
                    )
                }
            }
            imgDelete.setOnClickListener { del() }
            ivMore.setOnClickListener { showMoreMenu() }

            maskView.setOnClickListener {
                videoView.clickStart()
            }
            videoView.playTag = "OpusPreviewFra"
            videoView.playPosition = 13
            videoView.isLooping = true
        }
        // Observers are registered before getData so that the first emission is rendered.
        initObserver()
        viewModel.getData(requireContext(), true)
    }

    fun initObserver() {
        viewModel.data.observe(viewLifecycleOwner) {
            // A null emission is ignored, leaving the previous UI in place.
            it ?: return@observe
            binding.apply {
                // The creation time is formatted and given a suffix; the line stays empty when no
                // time is present.
                tvTime.text = it.createTime?.timeFormat()?.plus("生成") ?: ""
                // A syntheStatus of 1 means in progress and 2 means success; any other value,
                // including null, falls through to the failure view.
                when (it.syntheStatus) {
                    //合成中
                    1 -> {
                        flLoading.setVisible(true)
                        flContent.setVisible(false)
                        ivLoading.setVisible(true)
                        ivError.setVisible(false)
                        Glide.with(requireContext()).asGif().load(com.briralia.fmzj.R.mipmap.loading_opus).into(ivLoading)
                        tvLoading.setVisible(true)
                        // A progress of 45 appends "45%" to the tip, and a null progress appends
                        // nothing.
                        tvLoadingTips.text = "AI人工智能正在拼命剪辑中${it.synthesisProgress?.let { "$it%" } ?: ""}"
                    }
                    //成功
                    2 -> {
                        statusBar.isVisible = true
                        statusBar.layoutParams.height =
                            StatusBarUtil.getStatusBarHeight(requireContext().applicationContext)
                        flLoading.setVisible(false)
                        flContent.setVisible(true)
                        videoView.setGSYStateUiListener { state ->
                            imgPlay.setVisible(state == GSYVideoView.CURRENT_STATE_PAUSE || state == GSYVideoView.CURRENT_STATE_AUTO_COMPLETE)
                        }
                        // Repeated data emissions must not reset or restart a video that is
                        // already playing.
                        val playing = videoView.currentPlayer.isInPlayingState
                        if (!playing) {
                            // A URL that cannot be made into an HTTP URL becomes an empty string,
                            // so setUp still receives a non-null value.
                            val videoUrl = ImageProxy.makeHttpUrl(it.resultVideoUrl) ?: ""
                            videoView.setUp(videoUrl, true, "")
                        }
                        videoView.loadCoverImage(
                            ImageProxy.makeHttpUrl(ImageProxy.makeHttpUrl(it.coverUrl)),
                            com.briralia.fmzj.R.drawable.ic_default_color
                        )
                        // Playback is started only when the player was not already playing, which
                        // pairs with the setUp guard above.
                        if (!playing) videoView.startPlayLogic()
                    }
                    //合成失败
                    else -> {
                        flLoading.setVisible(true)
                        flContent.setVisible(false)
                        tvLoading.setVisible(false)
                        ivLoading.setVisible(false)
                        ivError.setVisible(true)
                        tvLoadingTips.text = "合成失败，请重新合成"
                    }
                }
            }
        }

        viewModel.copywritingData.observe(viewLifecycleOwner) {
            it ?: return@observe
            binding.tvCopywriting.text = it
        }
        viewModel.sendStatusLiveData.observe(viewLifecycleOwner) {
            // The "view on Douyin" text appears only when sendStatus is true and data currently
            // holds Douyin video info; every other case shows the publish text.
            binding.btnPush.text = if (it.isTrue()) {
                viewModel.data.value?.douyinVideoInfoVo?.run {
                    "前往抖音查看"
                } ?: "前往抖音发布"
            } else "前往抖音发布"
        }
    }

    /**
     * Editing is allowed only when canEdit is true. The template player opens either from the
     * record's Douyin video info, converted with importBySelf set to 2, or by template id alone.
     * An edit that returns result true closes this screen with the same result extras.
     */
    private fun reset() {
        viewModel.data.value?.let {
            if (it.canEdit.isTrue()){
                it.templateId?.let { templateId ->
                    val observable = it.douyinVideoInfoVo?.run {
                        // run yields null when douyinVideoInfoVo is null, which makes the code
                        // fall back to starting the template player by id.
                        TemplatePlayFra.start(requireActivity(), covertToCaptureListResp().apply {
                            this.importBySelf = 2
                        },
                            douyinVideoInfo = this)
                    }
                    (observable ?: TemplatePlayFra.start(requireActivity(), id = templateId))
                        .lifeOnMain(this)
                        .subscribe {
                            it.data?.let {
                                // Any returned intent marks the list for refresh, even when result
                                // is false, so a later back press still reports back to the
                                // caller.
                                viewModel.needRefreshList = true
                                if (it.getBooleanExtra("result", false)) {
                                    val intent = Intent()
                                    viewModel.data.value?.let {
                                        it.templateId?.let {
                                            intent.putExtra("ID", it)
                                        }
                                    }
                                    viewModel.data.value?.let {
                                        it.id?.let {
                                            intent.putExtra("recordId", it)
                                        }
                                    }
                                    intent.putExtra("result", true)
                                    setResult(Activity.RESULT_OK, intent)
                                    finish()
                                }
                            }
                        }
                }
            }else{
                ViewUtils.showToast("模板已下线，不可重新编辑")
            }
        }
    }

    /**
     * Asks for confirmation first, and the subscription is disposed with the lifecycle. Only a
     * true answer deletes the record, after which the success callback marks the list for refresh
     * and goes back, so interceptBackPressed sets the result.
     */
    private fun del() {
        SimpleDialog.buildConfirmDialog(
            null,
            "确定删除此记录？",
            "确定",
            "取消", requireContext()
        ).rxShow(requireActivity())
            .`as`(HttpApiService.autoDisposable(lifecycle))
            .subscribe(object : BaseObserver<Boolean>() {
                override fun fire(value: Boolean) {
                    if (value) {
                        viewModel.del(requireContext()) {
                            viewModel.needRefreshList = true
                            requireActivity().onBackPressed()
                        }
                    }
                }
            })
    }

    /**
     * The download item (type 0) is always listed, while the delete item (type 1) is added only
     * when showDel is set; the click handler dispatches on these type values.
     */
    private fun showMoreMenu() {
        val sort = arrayListOf<SortItem>()
        SortItem().apply {
            this.typeName = "下载作品"
            this.type = 0
            sort.add(this)
        }
        if (viewModel.showDel) {
            SortItem().apply {
                this.typeName = "删除"
                this.type = 1
                sort.add(this)
            }
        }

        val popup = ArrowPopup(requireContext(), sort)
        popup.setOnItemClick { _, item ->
            when ((item as SortItem).type) {
                0 -> {
                    viewModel.data.value?.let {
                        // The video URL is normalised the same way as for playback before it is
                        // handed to the download.
                        viewModel.download(requireActivity(), ImageProxy.makeHttpUrl(it.resultVideoUrl))
                    }
                }

                1 -> {
                    del()
                }
            }
        }
        // The popup is anchored to btnMore, appearing above it and centred horizontally, with no
        // blurred background.
        popup
            .setBlurBackgroundEnable(false)
            .setPopupGravity(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR, Gravity.TOP or Gravity.CENTER_HORIZONTAL)
            .showPopupWindow(binding.btnMore)
    }

    override fun layoutId(): Int {
        return com.briralia.fmzj.R.layout.fra_opus_preview
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Pausing here keeps the video from playing while the fragment is not in the foreground.
        binding.videoView.onVideoPause()
    }

    override fun onDestroyView() {
        // The state listener captures binding views, so it is cleared before the player is
        // released and before super tears down the view.
        binding.videoView.setGSYStateUiListener(null)
        binding.videoView.release()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun interceptBackPressed(): Boolean {
        // The result is set only when something changed or the screen is in completion mode.
        // "result" is the negation of showComplate, so a plain back press in completion mode
        // reports false, while returning after an edit or delete reports true. Whether the back
        // press is consumed is left to super.
        if (viewModel.needRefreshList || viewModel.showComplate) {
            val intent = Intent()
            viewModel.data.value?.let {
                it.templateId?.let {
                    intent.putExtra("ID", it)
                }
            }
            viewModel.data.value?.let {
                it.id?.let {
                    intent.putExtra("recordId", it)
                }
            }
            intent.putExtra("result", !viewModel.showComplate)
            setResult(Activity.RESULT_OK, intent)
        }
        return super.interceptBackPressed()
    }
}
