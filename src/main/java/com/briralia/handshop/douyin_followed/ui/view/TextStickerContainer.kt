/*
 * Hosts a stack of editable text stickers, keeps one TitleConfig per sticker and can export a
 * sticker's image and position in a 720 by 1280 frame. initByConfig or addTitle creates each
 * StickerTextView, tags it, and pairs it with a config that holds the same tag. Every later lookup
 * between a view and its config goes through that tag. Sticker button events open the edit dialog,
 * change or pick text, copy a style or delete a sticker, and each of these writes back into the
 * matching config. setConfig then applies that config to the view, and reads such as getBitmap and
 * getPoint convert view coordinates into the 720 by 1280 frame.
 */
package com.briralia.handshop.douyin_followed.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PointF
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.rxjava.rxlife.lifeOnMain
import com.briralia.handshop.databinding.LayoutTextStickerContainerBinding
import com.briralia.handshop.dialog.SimpleDialog
import com.briralia.handshop.dialog.StickerTextEditDialog
import com.briralia.handshop.ext.color
import com.briralia.handshop.ext.isNotEmpty
import com.briralia.handshop.ext.setVisible
import com.briralia.handshop.utils.DataUtils
import com.briralia.handshop.utils.ViewUtils
import com.briralia.handshop.utils.dp
import com.briralia.handshop.utils.requireActivity
import com.briralia.handshop.utils.toPx
import com.briralia.handshop.view.StickerTextView
import io.reactivex.Observable

class TextStickerContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var fragment: Fragment? = null
    /**
     * The dialog is built lazily and copies the container's flags and callbacks only once, on
     * first access. showBack, setShowChangeBtn, setShowSelectBtn, setDefaultText, filterEmoji and
     * the title callbacks must therefore be set before the first showEdit, or the dialog will not
     * see them.
     */
    val dialog: StickerTextEditDialog by lazy {
        StickerTextEditDialog().apply {
            this.setShowChangeBtn(this@TextStickerContainer.showChangeBtn)
            this.setRandomTitle(this@TextStickerContainer.randomTitle)
            this.setSelectTitle(this@TextStickerContainer.selectTitle)
            // While the dialog is showing and editHide is on, the sticker layer is hidden, and it
            // comes back when the dialog closes.
            this.setOnShowListener { show ->
                if (this@TextStickerContainer.editHide) {
                    changeEditShow(show)
                }
                this@TextStickerContainer.onShowListener?.invoke(show)
            }
            this.setHintTxt(this@TextStickerContainer.defText)
            this.setFilterEmoji(this@TextStickerContainer.filterEmoji)
            this.setShowSelectBtn(this@TextStickerContainer.showSelectBtn)
            this.setShowBack(this@TextStickerContainer.showBack)
        }
    }
    var onShowListener: ((Boolean) -> Unit)? = null
    var onTipsShow: ((Boolean) -> Unit)? = null

    private var showSelectBtn: Boolean = false
    private var showChangeBtn: Boolean = false
    private var showBack: Boolean = false
    private val configList = ArrayList<TitleConfig>()
    private var defText = "请输入标题"
    private var filterEmoji = false
    private var showDel = false

    var randomTitle: (() -> String)? = null
    var selectTitle: ((String) -> Observable<String>)? = null

    var binding: LayoutTextStickerContainerBinding? =
        LayoutTextStickerContainerBinding.inflate(LayoutInflater.from(context), this, true)

    private fun initView() {
        addTitle()
    }

    //根据配置初始化
    fun initByConfig(configList: List<TitleConfig>? = null, initShowEdit: Boolean = false) {
        binding?.layoutContent?.removeAllViews()
        this.configList.clear()
        if (configList.isNullOrEmpty()) {
            addTitle()
        } else {
            configList.forEach {
                addTitle(it)
            }
        }
        if (initShowEdit && configList.isNullOrEmpty()) {
            post {
                showEdit()
            }
        }
    }

    /**
     * show is the dialog's visibility, so the content layer is visible exactly when the dialog is
     * not.
     */
    fun changeEditShow(show: Boolean) {
        binding?.layoutContent?.let {
            setVisible(it, !show)
        }
    }

    /**
     * Adds one sticker and registers its config. The method refuses a sixth sticker. It gives a
     * read-only view no delete, rotate, scale, edit, add or frame. Otherwise it shows the delete
     * button only on stickers after the first. Each new sticker starts 10dp lower than the one
     * before: with two configs already present, the third starts at 150dp plus 20dp, which is
     * 170dp.
     */
    private fun addTitle(config: TitleConfig? = null) {
        val layoutContent = binding?.layoutContent ?: return
        if (layoutContent.childCount >= 5) {
            ViewUtils.showToast("标题最多只能添加5个")
            return
        }
        val titleView = StickerTextView(layoutContent.context)
        if (onlyRead) {
            titleView.canDel = false
            titleView.rotateEnable = false
            titleView.scaleEnable = false
            titleView.showEdit = false
            titleView.showAdd = false
            titleView.showRoundRect = false
            titleView.invalidate()
        } else {
            // configList.size is still the count before this sticker is added, so the first
            // sticker never starts with a delete button. updateShowDelBtn turns that button on
            // later.
            titleView.showDel(configList.size >= 1)
            titleView.enableScale(showScale)
        }
        titleView.setShowChangeBtn(false)
        titleView.setShowSelectBtn(false)
        titleView.setInitY(150.dp.toInt() + (10.dp * configList.size).toInt())
        titleView.setText(defText)
        // The tag combines the current time with the child index so that two stickers added in the
        // same millisecond still differ. delTitle, setConfig and the getConfigByView lookups all
        // depend on the tag being unique.
        val tag = "title-" + System.currentTimeMillis() + "-" + layoutContent.childCount
        titleView.setTag(tag)
        titleView.setOnStickerEventListener(object : StickerTextView.OnStickerEventListener {

            override fun onClickEvent(v: View?, flag: Int) {
                when (flag) {
                    // 删除
                    StickerTextView.ACTION_DEL -> {
                        SimpleDialog.buildConfirmDialog("确认删除？", "", "确认", "取消", layoutContent.context)
                            .setCanceledOnTouchOutside(false).setCanCancel(false)
                            .rxShow(layoutContent.requireActivity)
                            .lifeOnMain(this@TextStickerContainer)
                            .subscribe {
                                if (it) {
                                    delTitle(titleView)
                                }
                            }
                    }

                    // 随机标题
                    StickerTextView.ACTION_CHANGE -> {
                        // A blank random title leaves both the view and its config unchanged.
                        randomTitle?.invoke()?.let {
                            if (isNotEmpty(it)) {
                                titleView.setText(it)
                                getConfigByView(titleView)?.content = it
                            }
                        }
                    }

                    // 选择标题
                    StickerTextView.ACTION_SELECT -> {
                        // The current text is passed in. The chosen text arrives asynchronously on
                        // the main thread and is written only if it is not empty.
                        selectTitle?.invoke(titleView.getmText())?.let {
                            it.lifeOnMain(this@TextStickerContainer)
                                .subscribe {
                                    if (isNotEmpty(it)) {
                                        titleView.setText(it)
                                        getConfigByView(titleView)?.content = it
                                    }
                                }
                        }
                    }

                    // 复制样式并新增标题
                    StickerTextView.ACTION_ADD -> {
                        val newConfig = TitleConfig()
                        // Only style fields are copied from the tapped sticker's config. Content,
                        // scale and position are not, so the new sticker starts at its own default
                        // offset with the default text.
                        val old = getConfigByView(v as? StickerTextView)
                        old?.let {
                            newConfig.style = it.style
                            newConfig.bgColor = it.bgColor
                            newConfig.fontFace = it.fontFace
                            newConfig.color = it.color
                            newConfig.align = it.align
                            newConfig.size = it.size
                        }
                        addTitle(newConfig)
                    }

                    // 编辑
                    else -> {
                        showEdit(titleView)
                    }
                }
            }

            // With showTips on, the boundary and the right menu are visible only while the sticker
            // is being dragged. With showTips off, the dragging state goes to onTipsShow instead.
            override fun onMovingState(moving: Boolean) {
                if (showTips) {
                    binding?.boundaryView?.let { setVisible(it, moving) }
                    binding?.ivRightMenu?.let { setVisible(it, moving) }
                } else {
                    onTipsShow?.invoke(moving)
                }
            }
        })
        // The view is added before its config is recorded, so the five-sticker check counts
        // children rather than configs.
        layoutContent.addView(titleView)
        val titleConfig = config ?: TitleConfig(tag = tag)
        // A passed config takes this view's tag, even one saved with an older view's tag, otherwise
        // it could never be found again.
        titleConfig.tag = tag
        configList.add(titleConfig)
        setConfig(titleView, titleConfig)
        updateShowDelBtn()
    }

    /**
     * Only the first sticker's delete button needs toggling. Later stickers got theirs at
     * creation. The change fires only when the count crosses between 1 and 2: going from 1 to 2
     * shows the button and going from 2 to 1 hides it.
     */
    private fun updateShowDelBtn() {
        val size = configList.size
        val newShowDel = size > 1
        if (showDel != newShowDel) {
            showDel = newShowDel
            getFirstView()?.showDel(showDel && !onlyRead)
        }
    }

    /**
     * At least one sticker is always kept. The config is removed by tag before the view, so both
     * lists shrink together.
     */
    private fun delTitle(view: StickerTextView) {
        val childCount = binding?.layoutContent?.childCount ?: 1
        if (childCount <= 1) {
            ViewUtils.showToast("最少有1个标题")
            return
        }
        configList.removeAll {
            it.tag == view.tag
        }
        binding?.layoutContent?.removeView(view)
        updateShowDelBtn()
    }

    /**
     * When no config is passed in, the view's own config is found by tag.
     */
    private fun setConfig(titleView: StickerTextView?, config: TitleConfig? = null) {
        if (titleView == null) {
            return
        }
        (config ?: configList.find {
            it.tag == titleView.tag
        })?.let {
            // The view stays transparent for 500ms. The scale is applied in a post and the
            // position after a 200ms delay, so the sticker only becomes visible once both have
            // probably been applied.
            titleView.alpha = 0f
            titleView.type = DataUtils.getFontByName(it.fontFace)
            titleView.setText(it.content.let { content -> if (content.isNullOrEmpty()) defText else content })
            it.style?.let {
                titleView.setStyle(it)
            }
            it.sizeSp?.let {
                titleView.setTextSize(it.toPx)
            }
            it.color?.let {
                titleView.setTextColor(color(it))
            }
            it.bgColor?.let {
                titleView.setBgColor(it)
            }
            // Alignment codes are 0 for left and 2 for right. Any other value means center.
            it.align?.let {
                titleView.setTextAlign(
                    when (it) {
                        0 -> Gravity.LEFT
                        2 -> Gravity.RIGHT
                        else -> Gravity.CENTER
                    }
                )
            }
            // An explicit scale wins. A saved width is used only when there is no scale.
            it.scale?.let {
                setScale(it, titleView)
            } ?: it.width?.let { width ->
                setScaleBySize(width, it.height, titleView)
            }
            it.x?.let { x ->
                setLocationByRate(x, it.y, titleView)
            }
            titleView.postDelayed({
                titleView.alpha = 1f
            }, 500)
        }
    }

    private var editHide = false

    /**
     * Does nothing if there is no sticker, no config with the sticker's tag, or no
     * FragmentManager. The callback writes the edited values into the same config object and then
     * reapplies it.
     */
    fun showEdit(titleView: StickerTextView? = getFirstView()) {
        if (titleView == null) {
            return
        }
        val config = configList.find {
            it.tag == titleView.tag
        } ?: return
        getFragmentManager()?.let {
            dialog.show(
                it,
                config.content ?: ""
                , config.sizeSp
                , config.color
                , config.gravity
                , config.style
                , config.bgColor
                , config.fontFace
                , object : StickerTextEditDialog.DialogCallBack {
                    override fun onCallBack(
                        content: String,
                        sizeSp: Int?,
                        color: String?,
                        align: Int?,
                        style: Int?,
                        bgColor: String?,
                        fontFace: String?
                    ) {
                        config.content = content
                        // The size stored is twice the returned sizeSp, so 16 becomes 32.
                        config.size = sizeSp?.shl(1)
                        config.color = color
                        config.align = align
                        config.style = style
                        config.bgColor = bgColor
                        config.fontFace = fontFace
                        setConfig(titleView, config)
                    }
                }
            )
        }
    }

    fun setEditHide(enable: Boolean) {
        editHide = enable
    }

    /**
     * Returns the backing list itself, so it reflects later additions and deletions.
     */
    fun getConfigList(): List<TitleConfig> {
        return configList
    }

    private var showScale = true

    fun showBack(show: Boolean) {
        this.showBack = show
    }

    /**
     * The flag is read when a sticker is added and when the first sticker's delete button is
     * toggled. Stickers that already exist keep their current controls.
     */
    var onlyRead: Boolean = false
        set(value) {
            field = value
            invalidate()
        }

    private fun getConfigByView(view: StickerTextView?): TitleConfig? {
        return view?.let {
            configList.find {
                it.tag == view.tag
            }
        }
    }

    fun getViewByTag(tag: String?): StickerTextView? {
        return tag?.let {
            binding?.layoutContent?.children?.find {
                it.tag == tag
            } as StickerTextView?
        }
    }

    var showTips = true

    fun setDefaultText(default: String) {
        this.defText = default
    }

    fun filterEmoji(filter: Boolean) {
        this.filterEmoji = filter
    }

    /**
     * Returns the sticker at index 0, which is the first sticker added that has not been deleted.
     */
    fun getFirstView(): StickerTextView? {
        return binding?.layoutContent?.getChildAt(0) as StickerTextView?
    }

    fun enableScale(enable: Boolean) {
        this.showScale = enable;
    }

    fun getBitmap(config: TitleConfig): Bitmap? {
        return getViewByTag(config.tag)?.let {
            getBitmap(it)
        }
    }

    /**
     * Rescales the sticker's bitmap by 720 over the view width horizontally and 1280 over the view
     * height vertically; the source size cancels out in those formulas. For example, a 360 by 640
     * view gives a scale of 2 on each axis. The source is returned unchanged when the view is
     * already 720 by 1280. When a new bitmap is produced, the source is recycled and the caller
     * owns the result.
     */
    fun getBitmap(view: StickerTextView? = getFirstView()): Bitmap? {
        return view?.let {
            it.getBitmap()?.let { source ->
                val targetW = view.width.toFloat()
                val targetH = view.height.toFloat()
                val resultW = source.width.toFloat()
                val resultH = source.height.toFloat()
                if (targetW == 720f && targetH == 1280f) {
                    return source
                }
                val scaleW = resultW / targetW * 720 / resultW
                val scaleH = resultH / targetH * 1280 / resultH
                val matrix = Matrix()
                matrix.preScale(scaleW, scaleH)
                val newBitmap = Bitmap.createBitmap(
                    source,
                    0,
                    0,
                    resultW.toInt(),
                    resultH.toInt(), matrix,
                    true
                )
                if (newBitmap?.equals(source) == false) {
                    source.recycle()
                    return newBitmap
                }
                source
            }
        }
    }

    /**
     * Maps the sticker's point from view pixels into the 720 by 1280 frame. In a 360 by 640 view,
     * the point (100, 50) becomes (200, 100). The mapping is the inverse of setLocationByRate.
     */
    fun getPoint(view: StickerTextView? = getFirstView()): PointF? {
        return view?.let {
            it.getPoint()?.apply {
                val w = view.width
                val h = view.height
                val W = 720
                val H = 1280
                val ratioW = W / w.toFloat()
                val ratioH = H / h.toFloat()
                this.x = this.x * ratioW
                this.y = this.y * ratioH
            }
        }
    }

    /**
     * The placeholder text counts as empty, so an untouched sticker yields an empty string.
     */
    fun getText(view: StickerTextView? = getFirstView()): String {
        return (view?.getmText() ?: "").let {
            if (it == defText) "" else it
        }
    }

    /**
     * Stores the flag for the lazily built dialog and applies it to one sticker, the first by
     * default. Stickers added later start with the button off.
     */
    fun setShowSelectBtn(show: Boolean, view: StickerTextView? = getFirstView()) {
        showSelectBtn = show
        view?.setShowSelectBtn(show)
    }

    fun setShowChangeBtn(show: Boolean, view: StickerTextView? = getFirstView()) {
        showChangeBtn = show
        view?.setShowChangeBtn(show)
    }

    fun getScale(view: StickerTextView? = getFirstView()): Float {
        return view?.getScale() ?: 1f
    }

    fun setScale(scale: Float, view: StickerTextView? = getFirstView()) {
        view?.setScale(scale)
    }

    /**
     * The view's width is read in a post so that layout has already run.
     */
    private fun setScaleBySize(
        width: Float?,
        height: Float?,
        view: StickerTextView? = getFirstView()
    ) {
        post {
            val vw = view?.width
            val vh = view?.height
            if (width != null && height != null && vw != null && vh != null) {
                // 宽高都按 720 的宽度比例换算
                val w = width / 720f * vw
                val h = height / 720f * vw
                view?.setScaleBySize(w, h)
            }
        }
    }

    /**
     * Takes coordinates in the view's own pixels, with no conversion from the 720 by 1280 frame.
     */
    fun setLocation(x: Float, y: Float, view: StickerTextView? = getFirstView()) {
        view?.setLocation(x, y)
    }

    /**
     * Converts coordinates in the 720 by 1280 frame to view pixels. With a 1080 by 1920 view, the
     * point (360, 640) becomes (540, 960). The work runs after 200ms so that the view has a
     * measured size; a null coordinate skips the move.
     */
    fun setLocationByRate(x: Float?, y: Float?, view: StickerTextView? = getFirstView()) {
        postDelayed({
            val vw = view?.width
            val vh = view?.height
            if (x != null && y != null && vw != null && vh != null) {
                val W = 720
                val H = 1280
                val ratioW = vw / W.toFloat()
                val ratioH = vh / H.toFloat()
                val newX = x * ratioW
                val newY = y * ratioH
                view?.setLocation(newX, newY)
            }
        }, 200)
    }

    /**
     * A nested fragment's child manager is preferred over the hosting activity's manager. If
     * neither is available, showEdit shows nothing.
     */
    private fun getFragmentManager(): FragmentManager? {
        return fragment?.childFragmentManager ?: (context as? FragmentActivity)?.supportFragmentManager
    }
}
