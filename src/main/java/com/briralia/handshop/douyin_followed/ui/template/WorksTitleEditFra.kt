/*
 * Edits the title overlays of a video script and returns them to the caller as uploaded images
 * plus style data. initView reads the script from the arguments, downloads any missing fonts and
 * then fills the title view; the script stays in videoScriptInfo for the fragment's life. On back
 * press, uploadTitleImage renders each non-empty title to a PNG and uploads the files in order. It
 * writes one StyleInfo per title into the script and finishes the activity with it as the result.
 * The activity is only finished once the upload succeeds.
 */
package com.briralia.handshop.douyin_followed.ui.template

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentActivity
import com.qmuiteam.qmui.kotlin.onClick
import com.rxjava.rxlife.lifeOnMain
import com.briralia.fdtx.base.BaseVM
import com.briralia.fdtx.base.BaseVMDBFragment
import com.briralia.handshop.Constants
import com.briralia.handshop.Exception.AppException
import com.briralia.handshop.R
import com.briralia.handshop.activity.WebActivity
import com.briralia.handshop.databinding.LayoutEditWorksTitleBinding
import com.briralia.handshop.douyin_followed.ui.view.TitleConfig
import com.briralia.handshop.ext.handleOnBackPressed
import com.briralia.handshop.ext.loadImage
import com.briralia.handshop.helper.FileUploadHelper
import com.briralia.handshop.helper.WebUrlHelper
import com.briralia.handshop.http.BaseObserver
import com.briralia.handshop.modle.StyleInfo
import com.briralia.handshop.modle.VideoScriptInfo
import com.briralia.handshop.others.activityutil.ActivityResultInfo
import com.briralia.handshop.utils.DataUtils
import com.briralia.handshop.utils.DownloadHelp
import com.briralia.handshop.utils.FileUtils
import com.briralia.handshop.utils.ImageProxy
import com.briralia.handshop.utils.StatusBarUtil
import com.briralia.handshop.utils.StringUtil
import com.briralia.handshop.utils.ViewUtils
import com.briralia.handshop.utils.lifecycleNor
import com.briralia.handshop.utils.startCommonResult
import io.reactivex.Observable
import java.io.File

class WorksTitleEditFra : BaseVMDBFragment<BaseVM, LayoutEditWorksTitleBinding>() {
    /**
     * Set in initView from the "data" argument, or replaced by a new empty instance when absent.
     * It is therefore non-null by the time the back handler runs.
     */
    var videoScriptInfo: VideoScriptInfo? = null

    companion object {
        var titleStyle: List<StyleInfo>? = null
        var imageUrl: String = ""

        fun start(
            context: FragmentActivity,
            data: VideoScriptInfo? = null
        ): Observable<ActivityResultInfo> {
            // The "data" key is left out when no script is given, so initView reads null and
            // starts from a blank script.
            return startCommonResult(
                WorksTitleEditFra::class.java, context,
                bundleOf().apply {
                    if (data != null) {
                        putParcelable("data", data)
                    }
                })
        }
    }

    override fun layoutId() = R.layout.layout_edit_works_title

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, before the view exists, and changes the host activity's window rather
        // than the fragment's view.
        requireActivity().fullScreen()
    }

    /**
     * On API 21+ content is laid out under a transparent status bar, on API 19–20 the
     * translucent-status flag is used, and below 19 nothing changes.
     */
    private fun Activity.fullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = this.window
                val decorView = window.decorView
                //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
                var option: Int =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                // Assigning the flags replaces any system UI flags set earlier on this decor view.
                decorView.systemUiVisibility = option
                // statusBarColor only has an effect while this flag is set.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
            } else {
                val window = this.window
                val attributes = window.attributes
                attributes.flags =
                    attributes.flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                window.attributes = attributes
            }
        }
    }

    /**
     * 将当前设置的标题生成标题图并上传，返回数据对象
     */
    fun uploadTitleImage(info: VideoScriptInfo?): Observable<VideoScriptInfo> {
        // A null script throws at call time, before any Observable exists, so the error never
        // reaches a subscriber's error path.
        if (info == null) {
            throw AppException("生成标题失败,请重试")
        }

        // Titles with null or empty text are dropped. For example, three configs with one blank
        // give two images to render.
        val configList =
            binding.titleView.getConfigList().filter { !it.content.isNullOrEmpty() }
        // With no text left, every title field is cleared and the script is returned without any
        // upload.
        if (configList.isEmpty()) {
            info.titleStyleInfo = null
            info.titleStyle = null
            info.title = null
            return Observable.just(info)
        }


        val pathList = mutableListOf<String>()

        for (config in configList) {
            // A missing view or bitmap ends the loop early, leaving pathList shorter than
            // configList. The size check below catches this.
            val view = binding.titleView.getViewByTag(config.tag) ?: break
            val bitmap =
                binding.titleView.getBitmap(view) ?: break
            val path = Constants.STORE_IMG_PATH + StringUtil.createRandomFileName() + ".png"
            // A save failure is only logged; whether the file exists on disk decides success.
            try {
                FileUtils.saveBitmapToSDCard(bitmap, path)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (File(path).exists()) {
                // Size, position and scale are written back into the config itself, which is where
                // the StyleInfo mapping below reads them.
                config.width = bitmap.width.toFloat()
                config.height = bitmap.height.toFloat()
                val point = binding.titleView.getPoint(view)
                config.x = point?.x
                config.y = point?.y
                config.scale = view.getScale()
                pathList.add(path)
            } else {
                break
            }
        }

        // 有标题图未能生成时，清理已生成的文件
        if (pathList.size != configList.size) {
            pathList.forEach {
                File(it).apply {
                    try {
                        delete()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            return Observable.error(AppException("标题图片生成失败，请重试"))
        }


        // Upload URLs are matched to titles by index, so the result must contain exactly one URL
        // per saved file.
        return FileUploadHelper.startUploadFileList(requireContext(), pathList).flatMap { urls ->
            if (urls.isNotEmpty() && urls.size == configList.size) {
                if (urls.isEmpty()) {
                    Observable.error<VideoScriptInfo>(AppException("上传图片失败，请重试"))
                } else {
                    // Builds one StyleInfo per title, taking the text style from the config and
                    // the picture URL from the upload result at the same index.
                    info.titleStyle = configList.mapIndexed { index, item ->
                        StyleInfo().apply {
                            title = item.content
                            textColor = item.color
                            textSize = item.size
                            x = item.x
                            y = item.y
                            titlePicUrl = ImageProxy.makeHttpUrl(urls.getOrNull(index))
                            alignment = item.align
                            font = item.fontFace
                            backgroundColor = item.bgColor
                            style = item.style
                            scale = item.scale
                            width = item.width
                            height = item.height
                        }
                    }
                    // The local PNGs are only temporary; they are deleted on both the success and
                    // the failure path.
                    pathList.forEach {
                        File(it).apply {
                            try {
                                delete()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    Observable.just(info)
                }
            } else {
                pathList.forEach {
                    File(it).apply {
                        try {
                            delete()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                Observable.error<VideoScriptInfo>(AppException("上传图片失败，请重试"))
            }
        }
    }

    override fun initView() {
        super.initView()
        // Uses the same "data" key that start() writes.
        videoScriptInfo = requireArguments().getParcelable("data")

        binding.titleView.setEditHide(true)

        // An existing script is converted into title configs so that its titles can be edited
        // again.
        videoScriptInfo?.run {
            initData(TitleConfig.ofTitleStyleInfo(this))
        }

        if (videoScriptInfo == null) {
            videoScriptInfo = VideoScriptInfo()
            initData()
        }
        // Replaces the default back behaviour. The activity finishes with RESULT_OK and the
        // updated script only after the upload succeeds; otherwise it stays open.
        handleOnBackPressed {
            uploadTitleImage(videoScriptInfo).lifecycleNor(lifecycle).subscribe(
                object : BaseObserver<VideoScriptInfo>(requireContext()) {
                    override fun fire(value: VideoScriptInfo) {
                        requireActivity().setResult(
                            Activity.RESULT_OK,
                            Intent().putExtra("data", value)
                        )
                        requireActivity().finish()
                    }
                }
            )
        }
        binding.ivBg.loadImage("https://assets.example/app/video/works_temp_image.png")

        binding.tvRight.onClick { }
        binding.llBack.setOnClickListener {
            // Hands the back arrow to the activity's back press instead of finishing directly.
            requireActivity().onBackPressed()
        }
        binding.titleView.randomTitle = { "" }
        // Opens the wordage-library page. It emits the returned "RESULT_DATA" string, or completes
        // without a value when the page returns nothing.
        binding.titleView.selectTitle = {
            WebActivity.start(this, WebUrlHelper.getWordageLibsUrl(), "").flatMap {
                if (it.data != null && it.data!!.hasExtra("RESULT_DATA")) {
                    Observable.just(it.data!!.getStringExtra("RESULT_DATA") ?: "")
                } else {
                    Observable.empty()
                }
            }
        }
        binding.titleView.filterEmoji(true)
        // The fragment is handed to the title view 100 ms after posting, not during initView.
        binding.titleView.postDelayed({
            binding.titleView.fragment = this
        }, 100)

        // Moves the title bar down by the status-bar height, because fullScreen lets content draw
        // underneath the status bar.
        binding.flTitle.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = StatusBarUtil.getStatusBarHeight(requireContext())
        }
    }

    /**
     * The return value of subscribe is ignored, which is why the CheckResult lint is suppressed.
     */
    @SuppressLint("CheckResult")
    fun initData(datas: List<TitleConfig>? = null) {
        // With no configs, the title view is initialised from a null config list.
        if (datas.isNullOrEmpty()) {
            binding.titleView.initByConfig(null, true)
        } else {
            // 先下载本地缺失的字体，再初始化标题
            datas.filter {
                // Only titles that name a font not yet present locally need a download.
                it.fontFace != null && !DataUtils.checkFontHasByName(it.fontFace)
            }.map {
                // A font with no download entry becomes a ready `true` so that it does not hold up
                // the batch.
                val entity = DataUtils.getFontDataByName(it.fontFace ?: "")
                if (entity == null) {
                    Observable.just(true)
                } else {
                    DownloadHelp.downloadFontZip(
                        entity.path,
                        Constants.STORE_FONT_PATH + entity.name + ".zip"
                    )
                }
            }.let {
                // Nothing to download, so the title view is initialised at once.
                if (it.isEmpty()) {
                    binding.titleView.initByConfig(datas, true)
                } else {
                    // The downloads run one after another, and any error is held back until all of
                    // them finish. onErrorReturn then turns that error into a trailing `false`, so
                    // one failed download out of two still yields a list containing `false`.
                    Observable.concatArrayDelayError(*it.toTypedArray())
                        .onErrorReturn { false }
                        .toList()
                        .toObservable()
                        .flatMap {
                            if (it.contains(false)) {
                                // A failed font only causes a toast; the titles are still
                                // initialised with the configs.
                                ViewUtils.showToast("字体下载失败")
                            }
                            Observable.just(true)
                        }
                        .lifeOnMain(this)
                        .subscribe(object : BaseObserver<Boolean>(requireContext()) {
                            override fun fire(value: Boolean) {
                                binding.titleView.initByConfig(datas, true)
                            }
                        })
                }
            }
        }

    }

    private fun selectText() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
