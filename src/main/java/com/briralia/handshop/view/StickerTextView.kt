/*
 * Draws one text sticker, optionally outlined or with rounded per-line backgrounds, around a
 * center point with its own scale and rotation, and surrounds it with a frame, corner icons and
 * two labelled pill buttons. Every draw runs drawText, which rebuilds the StaticLayout and
 * recomputes mHelpBoxRect and mTextContentRect. drawContent then places the button rects from
 * those values. onTouchEvent hit-tests against the rects left by the last draw, so hit testing,
 * getBitmap, getPoint and setScaleBySize only have meaningful values after the first onDraw.
 * Touches drag the center (layout_x, layout_y), change mScale and mRotateAngle through the corner
 * handle or a two-finger pinch, and report button taps and double taps to OnStickerEventListener.
 */
package com.briralia.handshop.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import com.briralia.handshop.Config
import com.briralia.handshop.R
import com.briralia.handshop.composelib.ext.toHexColor
import com.briralia.handshop.dialog.StickerTextEditDialog
import com.briralia.handshop.ext.ifRun
import com.briralia.handshop.utils.ColorUtil
import com.briralia.handshop.utils.RectUtil
import com.briralia.handshop.utils.dip2px
import com.briralia.handshop.utils.dp
import com.briralia.handshop.utils.sp
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.roundToInt
import kotlin.math.sqrt

class StickerTextView : View {
    private val TAG = "StickerTextView"
    private val STICKER_BTN_HALF_SIZE = dip2px(33f).toFloat()

    val TEXT_SIZE_DEFAULT = 25f.sp

    val PADDING = dip2px(15f)
    val MARGIN = dip2px(20f)

    /**
     * These bounds are applied only to the two-finger pinch in onTouchEvent; the corner-handle
     * path in updateRotateAndScale and setScale instead check the frame against a 70 px minimum
     * width and set no upper bound.
     */
    val MAX_SCALE = 4f //缩放的最大值
    val MIN_SCALE = 0.5f

    ////////button////////

    /**
     * delete button bitmap
     */
    private lateinit var mDeleteBitmap: Bitmap

    /**
     * rotate scale bitmap
     */
    private lateinit var mRotateBitmap: Bitmap

    private lateinit var mAddBitmap: Bitmap
    private lateinit var mEditBitmap: Bitmap
    private var mChangeBitmap: Bitmap? = null
    private var mSelectBitmap: Bitmap? = null


    //bitmap clipped
    private val mDeleteRect = Rect()
    /**
     * initView sets each source rect to the full bitmap bounds, so drawBitmap copies the whole
     * icon.
     */
    private val mRotateRect = Rect()
    private val mAddRect = Rect()
    private val mEditRect = Rect()

    //bitmap scaled
    private var mDeleteDstRect: RectF = RectF()
    /**
     * initView sizes these to the icon's own pixel size, so icons are not scaled with the sticker;
     * each drawContent call moves them with offsetTo and then RectUtil.rotateRect, and ACTION_DOWN
     * tests touches against where they were last drawn.
     */
    private var mRotateDstRect: RectF = RectF()
    private var mAddDstRect: RectF = RectF()
    private var mEditDstRect: RectF = RectF()

    /**
     * Text area plus padding in view pixels after scaling, as computed by the last drawText;
     * getBitmap, getPoint, getPointProp, setLocation and setScaleBySize all read it.
     */
    private var mTextContentRect: Rect = Rect()
    /**
     * Frame around the text, grown by half the rotate icon on every side, then scaled; it is never
     * rotated itself, because rotation is only applied to the canvas and to the button rects, so
     * ACTION_DOWN tests the frame in its unrotated position.
     */
    private val mHelpBoxRect = RectF()


    //文字画笔
    private val mPaint = TextPaint()
    /**
     * In style 1 this paint's layout is drawn under the fill to form the outline; in other styles
     * it is used only to measure the text width.
     */
    private val mStrokePaint = TextPaint()
    private val mHelpPaint = Paint()
    private val debugPaint = Paint()

    private val mBtnRectPaint: Paint = Paint()
    private var mBtnRectStrokePaint: Paint = Paint()
    private val mBtnTxtPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val iconPaint: Paint = Paint()


    private var mChangeBtnRect: RectF = RectF()
    private var mSelectBtnRect: RectF = RectF()

    /**
     * With this false, dragging the corner handle only scales; mRotateAngle changes only when it
     * is true.
     */
    var rotateEnable = false


    //几种模式
    private val IDLE_MODE = 2 //空闲
    private val MOVE_MODE = 3 //拖动
    private val ROTATE_MODE = 4 //缩放和旋转
    private val DELETE_MODE = 5 //删除

    //当前模式，默认空闲
    private var mCurrentMode: Int = IDLE_MODE

    /**
     * init translate and rotate params
     */
    private var isInitLayout = true

    //默认缩放大小是原始大小
    private val DEFAULT_SCALE = 1f

    //默认缩放角度是0
    private var mRotateAngle: Float = 0f

    /**默认的缩放大小 */
    private var mScale: Float = DEFAULT_SCALE

    /**
     * Besides hiding the frame and buttons in drawContent, this gates the pill, edit and add hit
     * tests in onTouchEvent; the delete and rotate hit tests do not check it.
     */
    private var isShowHelpBox = true //是否显示边框和按钮

    /**
     * Placeholder text; setText falls back to it for null or empty input.
     */
    private var mText: String = "输入文本"

    var canDel = true
    public var scaleEnable = true //是否可以缩放
    public var showEdit = true //是否显示编辑按钮
    public var showAdd = true //是否显示添加按钮
    public var showRoundRect = true //是否显示div外边框

    /**
     * Applied only to the fill paint, so the stroke outline keeps its own alpha.
     */
    private var mAlpha: Int = 255

    private var mOnItemClickListener: OnStickerEventListener? = null

    private val TOP_BUTTON_PADDING = 3f.dp

    private var isCanTouch = true

    /**
     * Flag values passed as the second argument of OnStickerEventListener.onClickEvent.
     */
    companion object {
        //添加
        const val ACTION_ADD = 3

        //编辑 文本
        const val ACTION_EDIT = 1

        //删除
        const val ACTION_DEL = 2

        //点击
        const val ACTION_CLICK = 0
        const val ACTION_SCALE = 4
        const val ACTION_CHANGE = 5
        const val ACTION_SELECT = 6
    }

    /**
     * Caps the StaticLayout width in drawText, so text wider than this wraps onto more lines.
     */
    private var mMaxWidth: Float = 0f

    /**
     * A value of -1 means unset; resetView then keeps the view center instead of this coordinate.
     */
    private var initX = -1
    private var initY = -1
    var txtAlign = Paint.Align.CENTER
    private var showChangeBtn = true
    private var showSelectBtn = true

    //文字样式：1：普通模式 2：背景模式 3：反白模式  4：卡色模式 5：半卡模式
    private var style = 1

    //底色
    private var bgColor = "#000000"
    /**
     * In styles other than 1 this is both the horizontal padding of each line background and the
     * padding of mTextContentRect.
     */
    private val bgMargin = 10f.dp.toInt()
    private val bgRadius = 5f.dp

    //半卡或卡色模式的高度
    private var bgVMargin = 10f.dp

    /**
     * Its color changes only through setBgColor, which ignores calls in style 1.
     */
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.style = Paint.Style.FILL
        this.color = Color.parseColor("#000000")
        this.isAntiAlias = true
    }

    /**
     * onClickEvent receives one of the ACTION_ constants; onMovingState(true) fires on every drag
     * step larger than 1 px, and onMovingState(false) fires on UP or CANCEL after a drag.
     */
    interface OnStickerEventListener {
        //点击事件
        fun onClickEvent(v: View?, flag: Int)
        fun onMovingState(moving: Boolean)
    }

    /**
     * initX and initY are read as XML dimensions in pixels, with -1 meaning unset. mMaxWidth is
     * taken from Config.screenWidth once here, so later changes to that value are not picked up.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.StickerTextView)

        initX = mTypedArray.getDimension(R.styleable.StickerTextView_initX, -1f).toInt()
        initY = mTypedArray.getDimension(R.styleable.StickerTextView_initY, -1f).toInt()

        mTypedArray.recycle()
        initView()
        mMaxWidth = Config.screenWidth - 50.dp.toFloat() * 2
    }

    /**
     * Icons are decoded at resource size. drawContent places every corner icon using half of the
     * delete icon's width, so all four are centered on their corners only when they share that
     * size.
     */
    private fun initView() {
        debugPaint.color = Color.parseColor("#66ff0000")
        mDeleteBitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_del_title)
        mAddBitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_add_title)
        mEditBitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_edit_title)
        mChangeBitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_refresh)
        mSelectBitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_add_white_38)
        mRotateBitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_scale)

        mDeleteRect[0, 0, mDeleteBitmap.width] = mDeleteBitmap.height
        mRotateRect[0, 0, mRotateBitmap.width] = mRotateBitmap.height
        mAddRect[0, 0, mAddBitmap.width] = mAddBitmap.height
        mEditRect[0, 0, mEditBitmap.width] = mEditBitmap.height


        mDeleteDstRect = RectF(
            0F, 0F, mDeleteBitmap.width.toFloat(),
            mDeleteBitmap.height.toFloat()
        )

        mRotateDstRect = RectF(
            0F, 0F, mRotateBitmap.width.toFloat(),
            mRotateBitmap.height.toFloat()
        )

        mAddDstRect = RectF(
            0F, 0F, mAddBitmap.width.toFloat(),
            mAddBitmap.height.toFloat()
        )

        mEditDstRect = RectF(
            0F, 0F, mEditBitmap.width.toFloat(),
            mEditBitmap.height.toFloat()
        )

        mChangeBtnRect = RectF(
            0f,
            0f,
            88f.dp,
            30f.dp
        )

        mSelectBtnRect = RectF(
            0f,
            0f,
            123f.dp,
            30f.dp
        )

        mPaint.color = Color.RED
        mPaint.textAlign = txtAlign
        mPaint.textSize = TEXT_SIZE_DEFAULT.toFloat()
        mPaint.isAntiAlias = true
        mPaint.alpha = mAlpha
        mPaint.isDither = true
        //描边
        mStrokePaint.textSize = TEXT_SIZE_DEFAULT.toFloat()
        mStrokePaint.isAntiAlias = true
        mStrokePaint.color = Color.BLACK
        mStrokePaint.style = Paint.Style.STROKE //描边效果
        mStrokePaint.strokeWidth = 5f.dp //描边宽度

        mStrokePaint.isDither = true
        mStrokePaint.textAlign = txtAlign

        mStrokePaint.setShadowLayer(
            2f,
            0f,
            1f,
            resources.getColor(R.color.black_50)
        )
        // Renders the view in a software layer, so the shadow layers set on the stroke and frame
        // paints are drawn by the software pipeline.
        setLayerType(LAYER_TYPE_SOFTWARE, null)

        mHelpPaint.color = -0x171718
        mHelpPaint.style = Paint.Style.STROKE
        mHelpPaint.isAntiAlias = true
        mHelpPaint.strokeWidth = 1f.dp
        mHelpPaint.setShadowLayer(2f, 0f, 1f, Color.parseColor("#4D000000"))

        mBtnRectPaint.let {
            it.style = Paint.Style.FILL
            it.color = ColorUtil.getColor(R.color.bg_333333_60)
            it.isAntiAlias = true
            it.strokeCap = Paint.Cap.ROUND
            it.strokeJoin = Paint.Join.ROUND
        }

        // Copies the fill paint's settings, such as anti-alias and round caps and joins, then
        // switches to a thin stroke that outlines each pill button.
        mBtnRectStrokePaint = Paint(mBtnRectPaint)
        mBtnRectStrokePaint.style = Paint.Style.STROKE
        mBtnRectStrokePaint.color = ColorUtil.getColor(R.color.white_30)
        mBtnRectStrokePaint.strokeWidth = 0.5f.dp

        mBtnTxtPaint.let {
            it.isAntiAlias = true
            it.color = Color.WHITE
            it.textSize = 13f.sp.toFloat()
            it.textAlign = Paint.Align.CENTER
        }
    }

    /**
     * Because null and empty fall back to the placeholder, mText becomes empty only through
     * clearTextContent.
     */
    fun setText(text: String?) {
        if (text.isNullOrEmpty()) {
            mText = "输入文本"
        } else {
            mText = text
        }
        invalidate()
    }

    /**
     * The size is in pixels and is applied to both paints so the outline matches the glyphs; the
     * stroke width is recomputed here, replacing any value set by setSrockWidth.
     */
    fun setTextSize(size: Int) {
        mPaint.textSize = size.toFloat()
        mStrokePaint.textSize = size.toFloat()
        mStrokePaint.strokeWidth = StickerTextEditDialog.calcStrokeWidth(size)
        invalidate()
    }

    fun getmText(): String {
        return mText
    }

    /**
     * Only in style 1 is a contrasting outline chosen: a color whose hex form is "#FF000000" gets
     * a white stroke, any other color a black one. The style is read at call time, so setStyle
     * must come first.
     */
    fun setTextColor(newColor: Int) {
        this.mPaint.color = newColor
        if (style == 1) {
            mStrokePaint.color = if (newColor.toHexColor() == "#FF000000") {
                Color.WHITE
            } else {
                Color.BLACK
            }
        }
        invalidate()
    }

    /**
     * Style is read at call time: style 1 ignores the call, and style 3 always uses white whatever
     * color is passed. Color.parseColor throws IllegalArgumentException on a string it cannot
     * parse.
     */
    fun setBgColor(color: String) {
        if (style == 1) {
            return
        }
        bgPaint.color = Color.parseColor(color.ifRun(style == 3) { "#FFFFFF" })
        invalidate()
    }

    /**
     * The code treats style 1 as outlined text with no background; every other value draws rounded
     * per-line backgrounds with bgPaint and pads with bgMargin, and 3 additionally forces white in
     * setBgColor. This setter does not invalidate, so the change shows on the next draw.
     */
    fun setStyle(style: Int) {
        this.style = style
    }

    /**
     * Sets the typeface on both paints so the outline and fill glyphs have the same shapes and
     * line breaks.
     */
    var type: Typeface? = null
        set(type) {
            field = type
            mPaint.typeface = type
            mStrokePaint.typeface = type
            invalidate()
        }


    fun getmAlpha(): Int {
        return mAlpha
    }

    fun setmAlpha(mAlpha: Int) {
        this.mAlpha = mAlpha
        mPaint.alpha = mAlpha
        invalidate()
    }

    fun setShowSelectBtn(showSelectBtn: Boolean) {
        this.showSelectBtn = showSelectBtn
        invalidate()
    }

    /**
     * This width also pads mTextContentRect in style 1, and the next setTextSize overwrites it.
     */
    fun setSrockWidth(width: Float) {
        this.mStrokePaint.strokeWidth = width
        invalidate()
    }


    /**
     * super.onMeasure runs first so that resetView can read measuredWidth and measuredHeight when
     * it centers the text.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (isInitLayout) {
            isInitLayout = false
            resetView()
        }
    }


    /**
     * After clearTextContent nothing is drawn, and all rects keep the values from the last draw
     * that had text.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (TextUtils.isEmpty(mText)) return

        //绘制文字
        canvas?.let {
            drawContent(it)
        }
    }


    /**
     * drawText has to run first because it recomputes mHelpBoxRect, which every button position
     * below derives from. All rects are placed even when the frame is hidden, so hit areas follow
     * the text.
     */
    private fun drawContent(canvas: Canvas) {
        drawText(canvas)
        // Half the delete icon width centers each corner icon on its corner; for example, a 66 px
        // icon gives 33, so it sits 33 px left of and above the top-left corner.
        val offset = mDeleteDstRect.width().toInt() shr 1//删除旋转图标

        //左上角删除按钮
        mDeleteDstRect.offsetTo(
            mHelpBoxRect.left - offset,
            mHelpBoxRect.top - offset.toFloat()
        )

        //右下角旋转和缩放按钮
        mRotateDstRect.offsetTo(
            mHelpBoxRect.right - offset,
            mHelpBoxRect.bottom - offset
        )

        //右上角添加按钮
        mAddDstRect.offsetTo(
            mHelpBoxRect.right - offset,
            mHelpBoxRect.top - offset
        )

        //左下角编辑按钮
        mEditDstRect.offsetTo(
            mHelpBoxRect.left - offset,
            mHelpBoxRect.bottom - offset
        )


        //添加到标题库按钮
        mSelectBtnRect.offsetTo(
            mHelpBoxRect.right - mSelectBtnRect.width(),
            mHelpBoxRect.top - mChangeBtnRect.height() - (mDeleteBitmap.height shr 1) - TOP_BUTTON_PADDING
        )

        // When the select pill is shown, the change pill ends 10 dp to its left; otherwise it ends
        // at the frame's right edge. Both pills sit above the frame, clear of half the delete icon
        // and TOP_BUTTON_PADDING.
        var rightPadding = if (showSelectBtn) mSelectBtnRect.left - 10f.dp else mHelpBoxRect.right

        //换一换按钮
        mChangeBtnRect.offsetTo(
            rightPadding - mChangeBtnRect.width(),
            mHelpBoxRect.top - mChangeBtnRect.height() - (mDeleteBitmap.height shr 1) - TOP_BUTTON_PADDING
        )

        //删除按钮旋转
        RectUtil.rotateRect(
            mDeleteDstRect, mHelpBoxRect.centerX(), mHelpBoxRect.centerY(), mRotateAngle
        )

        //旋转和缩放按钮旋转
        RectUtil.rotateRect(
            mRotateDstRect, mHelpBoxRect.centerX(), mHelpBoxRect.centerY(), mRotateAngle
        )

        //添加按钮旋转
        RectUtil.rotateRect(
            mAddDstRect, mHelpBoxRect.centerX(), mHelpBoxRect.centerY(), mRotateAngle
        )

        //编辑按钮旋转
        RectUtil.rotateRect(
            mEditDstRect, mHelpBoxRect.centerX(), mHelpBoxRect.centerY(), mRotateAngle
        )

        //换一换按钮旋转
        RectUtil.rotateRect(
            mChangeBtnRect, mHelpBoxRect.centerX(), mHelpBoxRect.centerY(), mRotateAngle
        )

        //添加到标题库按钮旋转
        RectUtil.rotateRect(
            mSelectBtnRect, mHelpBoxRect.centerX(), mHelpBoxRect.centerY(), mRotateAngle
        )

        // With the frame hidden only the text is drawn; getBitmap relies on this.
        if (!isShowHelpBox) {
            return
        }

        //画矩形边框
        canvas.save()
        canvas.rotate(
            mRotateAngle,
            mHelpBoxRect.centerX(),
            mHelpBoxRect.centerY()
        )
        // A corner radius of 0 draws a plain rectangle; the canvas rotation above makes the frame
        // follow mRotateAngle.
        if (showRoundRect)
            canvas.drawRoundRect(mHelpBoxRect, 0f, 0f, mHelpPaint)
        canvas.restore()

        //画删除按钮
        if (canDel) {
            canvas.drawBitmap(mDeleteBitmap, mDeleteRect, mDeleteDstRect, null)
        }

        //画旋转和缩放按钮
        if (scaleEnable) {
            canvas.drawBitmap(mRotateBitmap, mRotateRect, mRotateDstRect, null)
        }

        if (showAdd) {
            canvas.drawBitmap(mAddBitmap, mAddRect, mAddDstRect, null)
        }

        //画编辑按钮
        if (showEdit) {
            canvas.drawBitmap(mEditBitmap, mEditRect, mEditDstRect, null)
        }

        if (showChangeBtn) {
            drawBtn(canvas, mChangeBtnRect, "换一换", mChangeBitmap)
        }

        if (showSelectBtn) {
            drawBtn(canvas, mSelectBtnRect, "从标题库添加", mSelectBitmap)
        }
    }

    /**
     * actualWidth is the widest line of the last layout; point_num counts the fingers down;
     * oldDist and moveDist are the finger spacings of the previous and current pinch steps.
     */
    private var actualWidth: Float = 0f
    private var point_num: Int = 0
    private var moveDist: Float = 0f
    private var oldDist: Float = 0f

    private fun drawText(canvas: Canvas) {
        drawText(canvas, layout_x, layout_y, mScale, mRotateAngle)
    }

    /**
     * Builds the layout, recomputes both rects for center (_x, _y) at the given scale, then draws.
     * With a null canvas it still updates the rects and draws nothing.
     */
    fun drawText(canvas: Canvas?, _x: Int, _y: Int, scale: Float, rotate: Float) {
        if (TextUtils.isEmpty(mText)) return

        // Half the rotate icon width; the frame is grown by this on each side so the corner icons
        // straddle the frame rather than covering the text.
        val rotateXOffset = (mRotateRect.width() shr 1)//影响感应区域的坐标
        Log.e(TAG, "=====measuredWidth: ${measuredWidth}")
        Log.e(TAG, "=====drawText: $scale")

        val align = when (txtAlign) {
            Paint.Align.CENTER -> {
                Layout.Alignment.ALIGN_CENTER
            }
            Paint.Align.RIGHT -> {
                Layout.Alignment.ALIGN_OPPOSITE
            }
            else -> {
                Layout.Alignment.ALIGN_NORMAL
            }
        }

        // Single-line width plus 100 dp, capped at mMaxWidth. For example, 300 px of text with 100
        // dp equal to 300 px gives 600; with a cap of 780 it stays 600, and the alignment places
        // the line inside that width.
        var sw =
            (if (style != 1) mStrokePaint.measureText(mText) else mPaint.measureText(mText)) + 50.dp * 2

        if (sw > mMaxWidth) {
            sw = mMaxWidth
        }

        val stroke: StaticLayout
        val fill: StaticLayout

        // Platforms below API 23 use the constructor with spacing multiplier 1, extra 0,
        // includepad false, and an ellipsized width equal to the layout width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            stroke = StaticLayout.Builder.obtain(mText, 0, mText.length, mStrokePaint, sw.toInt())
                .setAlignment(align).build()
            fill = StaticLayout.Builder.obtain(mText, 0, mText.length, mPaint, sw.toInt())
                .setAlignment(align).build()
        } else {
            stroke = StaticLayout(
                mText,
                0,
                mText.length,
                mStrokePaint,
                sw.toInt(),
                align,
                1f,
                0f,
                false,
                null,
                sw.toInt()
            );
            fill = StaticLayout(
                mText,
                0,
                mText.length,
                mPaint,
                sw.toInt(),
                align,
                1f,
                0f,
                false,
                null,
                sw.toInt()
            );
        }

        var formatText: StaticLayout = if (style == 1) stroke else fill

        actualWidth = 0f

        var linestar = 999f
        for (i in 0 until formatText.lineCount) {
            val lineWidth = formatText.getLineRight(i) - formatText.getLineLeft(i)
            if (lineWidth > actualWidth) {
                actualWidth = lineWidth
            }

            val line = formatText.getLineLeft(i);
            if (line < linestar) {
                linestar = line
            }
        }

        Log.e(TAG, "=====line 真实宽度:" + actualWidth)

        // The frame is centered on (_x, _y). For example, with actualWidth 300 and rotateXOffset
        // 30 it spans -30 to 330, 360 wide; the x offset of _x - (180 - 30) moves it to _x - 180
        // through _x + 180. Vertically it spans -30 to height + 30, shifted up by half the height.
        mHelpBoxRect.set(0f, 0f, actualWidth, formatText.height.toFloat())
        mHelpBoxRect.apply {
            left -= rotateXOffset
            top -= rotateXOffset
            right += rotateXOffset
            bottom += rotateXOffset
        }
        //叠加文字所在区域矩阵偏移量到图片区域矩阵上
        mHelpBoxRect.offset(
            _x - ((mHelpBoxRect.width().toInt() shr 1) - rotateXOffset).toFloat(),
            _y - (formatText.height shr 1).toFloat()
        )

        RectUtil.scaleRect(mHelpBoxRect, scale)

        // In style 1 the outline can reach beyond the glyphs by the stroke width, and a background
        // reaches bgMargin beyond them, so that amount pads the content rect on every side.
        val xPadding = if (style == 1) mStrokePaint.strokeWidth.roundToInt() else bgMargin //填充之后文字的大小可能会大于描边，为了居中二者要一致

        val yPadding = if (style == 1) mStrokePaint.strokeWidth.roundToInt() else bgMargin //填充之后文字的大小可能会大于描边，为了居中二者要一致

        var left = -xPadding
        var top = -yPadding
        var right = actualWidth.toInt() + xPadding
        var bottom = formatText.height + yPadding

        mTextContentRect.apply {
            this.left = left
            this.top = top
            this.right = right
            this.bottom = bottom
        }

        // Centers the content rect on _x. For example, with actualWidth 300 and padding 10 the
        // rect spans -10 to 310 and rw is 150, so it moves to _x - 160 through _x + 160.
        val rw = (mTextContentRect.width() shr 1) - xPadding

        mTextContentRect.offset(
            _x - rw,
            _y - (formatText.height shr 1)
        )
        Log.e(TAG, "===========真正文字区域: ${mTextContentRect.toShortString()}")

        RectUtil.scaleRect(mTextContentRect, scale)
        // The x position inside the layout of the center of the widest line; translating by _x - x
        // puts that center on _x. With layout width 600 and actualWidth 300, it is 300 for center,
        // 450 for right and 150 for left.
        val x = when (txtAlign) {
            Paint.Align.RIGHT -> formatText.width - (actualWidth.toInt() shr 1)
            Paint.Align.LEFT -> actualWidth.toInt() shr 1
            else -> formatText.width shr 1
        }
        // Scaling and rotating about the frame center matches how mHelpBoxRect was scaled and how
        // drawContent rotates the frame.
        canvas?.save()
        canvas?.scale(
            scale, scale, mHelpBoxRect.centerX(), mHelpBoxRect.centerY()
        )
        canvas?.rotate(
            rotate, mHelpBoxRect.centerX(), mHelpBoxRect.centerY()
        )

        //非普通模式下按行绘制底色
        if (style != 1) {
            // Every line background starts at linestar and spans actualWidth, so all backgrounds
            // share the widest line's width. bgVMargin on top and bottom makes neighbouring lines
            // overlap. An empty last line, such as after a trailing newline, gets no background,
            // while empty lines elsewhere do.
            for (i in 0 until formatText.lineCount) {
                val w = formatText.getLineRight(i) - formatText.getLineLeft(i)
                val lineRect = RectF(
                    linestar,
                    formatText.getLineTop(i).toFloat(),
                    linestar + actualWidth,
                    formatText.getLineBottom(i).toFloat()
                )
                lineRect.top -= bgVMargin
                lineRect.bottom += bgVMargin
                lineRect.left -= bgMargin
                lineRect.right += bgMargin

                lineRect.offset(
                    _x - x.toFloat(),
                    _y - (formatText.height shr 1).toFloat()
                )
                if ((w > 0 || i != formatText.lineCount - 1)) {
                    canvas?.drawRoundRect(lineRect, bgRadius, bgRadius, bgPaint)
                }
            }
        }

        // Uses the same offset as the line backgrounds so the glyphs line up with them.
        canvas?.translate(_x - x.toFloat(), _y - (formatText.height shr 1).toFloat())

        canvas?.let {
            // The stroke layout is drawn first so the fill covers its inner half and only the
            // outline shows around the glyphs.
            if (style == 1) {
                stroke.draw(canvas)
            }
            fill.draw(canvas)
        }

        canvas?.restore()
    }


    /**
     *从标题库选择  换一换
     *
     */
    private fun drawBtn(canvas: Canvas, rect: RectF, text: String, bitmap: Bitmap? = null) {
        // The pill is filled and then outlined with the same 14.5 dp corner radius.
        canvas.drawRoundRect(rect, 14.5f.dp, 14.5f.dp, mBtnRectPaint)
        canvas.drawRoundRect(rect, 14.5f.dp, 14.5f.dp, mBtnRectStrokePaint)


        val bitmapLeft = rect.left + 12.5f.dp
        // With no bitmap the height counts as 0, and the label is not shifted right.
        val bitmapTop = rect.centerY() - ((bitmap?.height ?: 0) shr 1)
        bitmap?.let {
            canvas.drawBitmap(it, bitmapLeft, bitmapTop.toFloat(), iconPaint)
        }

        // Centers the text's font box vertically. For example, with a rect from 0 to 90 and font
        // metrics top -40 and bottom 10, the baseline is (90 - 10 + 40) / 2 = 60, so the box spans
        // 20 to 70 around center 45.
        val baseline = (rect.bottom + rect.top - mBtnTxtPaint.fontMetricsInt.bottom - mBtnTxtPaint.fontMetricsInt.top) / 2
        canvas.drawText(
            text,
            rect.centerX() + if (bitmap == null) 0f else 7.5f.dp,
            baseline.toFloat(),
            mBtnTxtPaint
        )
    }

    /**
     * 计算两点的距离
     */
    private fun spacing(event: MotionEvent): Float {
        val x: Float
        val y: Float

        // Any pointer count other than two returns 0, so a third finger's POINTER_DOWN stores 0 in
        // oldDist.
        if (event.pointerCount == 2) {
            x = event.getX(0) - event.getX(1)
            y = event.getY(0) - event.getY(1)
            return Math.sqrt((x * x + y * y).toDouble()).toFloat()
        }
        return 0f
    }

    //矩阵偏移量
    private var last_x = 0f
    private var last_y = 0f
    /**
     * clickTime is when the last single tap was recorded; currentTime is the last ACTION_DOWN that
     * landed in the frame, and taps are timed from it.
     */
    private var clickTime = 0L
    private var currentTime = 0L

    //图片拖动增量
    private var dx: Float = 0f
    /**
     * Reset on ACTION_DOWN and set on each move to that step's delta only; ACTION_UP reads them to
     * tell a tap from a drag.
     */
    private var dy: Float = 0f

    /**
     * Center of the text in view coordinates, passed to drawText on every draw.
     */
    private var layout_x = 0 //图片中心点坐标，相对整个屏幕
    private var layout_y = 0 //图片中心点坐标

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Starts from the default View handling; each branch that hits a button or the frame
        // forces it to true.
        var consumeEvent = super.onTouchEvent(event)
        val action = if(isCanTouch) event.actionMasked else event.action
        val x = event.x
        val y = event.y

        when (action) {

            MotionEvent.ACTION_DOWN -> {
                Log.e(TAG, "=====ACTION_DOWN")

                point_num = 1
                dx = 0f
                dy = 0f
                // Checks run in this order: delete, rotate handle, frame, change, select, edit,
                // add. The add and edit icons straddle frame corners, so the part of each that
                // lies inside the frame starts a drag instead of a tap.
                if (mDeleteDstRect.contains(x, y) && canDel) {
                    mOnItemClickListener?.onClickEvent(this, ACTION_DEL)//删除
                    consumeEvent = true
                } else if (scaleEnable && mRotateDstRect.contains(x, y)) {//点击范围在旋转区域
                    isShowHelpBox = true
                    mCurrentMode = ROTATE_MODE
                    last_x = x
                    last_y = y
                    consumeEvent = true
                } else if (mHelpBoxRect.contains(x, y)) {//图片
                    isShowHelpBox = true
                    mCurrentMode = MOVE_MODE//移动
                    last_x = x
                    last_y = y
                    currentTime = System.currentTimeMillis()
                    consumeEvent = true
                } else if (showChangeBtn && isShowHelpBox && mChangeBtnRect.contains(x, y)) {
                    //换一换按钮
                    mOnItemClickListener?.onClickEvent(this, ACTION_CHANGE)//换一换
                    consumeEvent = true
                } else if (showSelectBtn && isShowHelpBox && mSelectBtnRect.contains(x, y)) {
                    //添加到标题库按钮
                    mOnItemClickListener?.onClickEvent(this, ACTION_SELECT)//添加到标题库
                    consumeEvent = true
                } else if (showEdit && isShowHelpBox && mEditDstRect.contains(x, y)) {
                    //编辑按钮
                    mOnItemClickListener?.onClickEvent(this, ACTION_EDIT)//编辑
                    consumeEvent = true
                } else if (showAdd && isShowHelpBox && mAddDstRect.contains(x, y)) {
                    //添加按钮
                    mOnItemClickListener?.onClickEvent(this, ACTION_ADD)//添加
                    consumeEvent = true
                } else {
                    invalidate()
                }

                if (mCurrentMode == DELETE_MODE) {//删除图片
                    mCurrentMode = IDLE_MODE
                    clearTextContent()
                    invalidate()
                }
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                Log.e(TAG, "=====ACTION_POINTER_DOWN")
                oldDist = spacing(event)
                point_num++
            }
            MotionEvent.ACTION_MOVE -> {
                // Each step multiplies mScale by the ratio to the previous spacing and then
                // clamps. For example, with mScale 1, oldDist 200 and moveDist 250 the result is
                // 1.25; oldDist is then updated, so later steps compound.
                if (scaleEnable && isCanTouch && point_num == 2) {//双指操作
                    mCurrentMode = ROTATE_MODE//缩放
                    moveDist = spacing(event)
                    // A third finger that came and went left oldDist at 0: the pinch goes on from here.
                    if (oldDist == 0f) oldDist = moveDist
                    var scale = mScale * (moveDist / oldDist)
                    Log.e(TAG, "=====双指 scale : ${moveDist - oldDist} / $scale")
                    if (scale < MIN_SCALE) scale = MIN_SCALE
                    else if (scale > MAX_SCALE) scale = MAX_SCALE
                    oldDist = moveDist
                    mScale = scale
                    invalidate()
                } else if (mCurrentMode == MOVE_MODE) {//移动图片

                    mCurrentMode = MOVE_MODE
                    dx = x - last_x
                    dy = y - last_y

                    if (abs(dx) > 1 || abs(dy) > 1) {
                        mOnItemClickListener?.onMovingState(true)
                    }

                    // The center is clamped to the view bounds, although the text itself can still
                    // extend past the edges.
                    layout_x += dx.toInt()
                    layout_y += dy.toInt()
                    if (layout_x < 0) {
                        layout_x = 0
                    } else if (layout_x > width) {
                        layout_x = width
                    }
                    if (layout_y < 0) {
                        layout_y = 0
                    } else if (layout_y > height) {
                        layout_y = height
                    }
                    invalidate()
                    last_x = x
                    last_y = y
                } else if (mCurrentMode == ROTATE_MODE) {//编辑状态

                    mCurrentMode = ROTATE_MODE
                    dx = x - last_x
                    dy = y - last_y
                    updateRotateAndScale(dx, dy)
                    invalidate()
                    last_x = x
                    last_y = y

                }
                // Every move returns true whatever the mode, so this view keeps receiving the
                // gesture.
                return true
            }

            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                point_num = 0
                val currentTimeMillis = System.currentTimeMillis()
                val pressDuration = currentTimeMillis - currentTime
                if (mCurrentMode == MOVE_MODE) {
                    mOnItemClickListener?.onMovingState(false)
                }
                // A tap means a release within 200 ms of the frame press whose last move step was
                // at most 20 px on each axis. A second such tap within 500 ms of the recorded one
                // fires ACTION_CLICK; for example, taps at 0 and 300 ms trigger it.
                if (pressDuration <= 200 && abs(dx) <= 20 && abs(dy) <= 20) {//速度快且在20范围内视为点击
                    if (currentTimeMillis - clickTime < 500) {//双击
                        mOnItemClickListener?.onClickEvent(this, ACTION_CLICK)
                        Log.e(TAG, "=======isShowHelpBox: $isShowHelpBox")
                    } else {//单击
                        clickTime = currentTimeMillis
                    }
                    mCurrentMode = IDLE_MODE
                    return true
                }
                // A release that is not a tap reports the event as not consumed.
                consumeEvent = false

                mCurrentMode = IDLE_MODE
            }
            // Dropping below two fingers ends a pinch, and the mode goes to idle, so the remaining
            // finger does not resume dragging.
            MotionEvent.ACTION_POINTER_UP -> {
                point_num--
                if (point_num < 2) {
                    if (mCurrentMode == ROTATE_MODE) {
                        mCurrentMode = IDLE_MODE
                    }
                }
            }
        }

        return consumeEvent
    }

    /**
     * Treats the handle center as moved by (dx, dy) and compares it with the frame center. For
     * example, with the handle at (100, 0) from the center and a drag of (0, 100), r0 is 100, r1
     * is 141.4 and scale is 1.414; cosB is 0.707, which gives 45 degrees, and M is 10000, so the
     * angle grows by 45, clockwise on screen.
     */
    fun updateRotateAndScale(dx: Float, dy: Float) {
        val centerX = mHelpBoxRect.centerX()
        val centerY = mHelpBoxRect.centerY()

        //斜边长度 三角形的一个斜边
        //第一次点击位置与中心点形成的斜边边长
        //中心点高度与第一次触摸点高度
        //获取一个矩形中心点
        val rX = mRotateDstRect.centerX()
        val rY = mRotateDstRect.centerY()

        val x0 = rX - centerX
        val y0 = rY - centerY
        val x1 = rX + dx - centerX
        val y1 = rY + dy - centerY

        //半径
        val r0 = sqrt((x0 * x0 + y0 * y0).toDouble()).toFloat()
        val r1 = sqrt((x1 * x1 + y1 * y1).toDouble()).toFloat()
        val scale = r1 / r0//用于缩放比例

        if (scaleEnable) {
            //缩放文字和大小 注意文字就不旋转了
            mScale *= scale
            Log.e(TAG, "=====按钮 scale : ${scale}")

            //控制缩小的最小值
            if (mHelpBoxRect.width() * scale < 70) {
                mScale /= scale
                return
            }
        }
        //cos
        val cosB = (x0 * x1 + y0 * y1) / (r0 * r1)

        // Float rounding can push the cosine just outside [-1, 1], where acos has no real result;
        // the step then applies only its scale.
        if (cosB > 1 || cosB < -1) {
            return
        }
        val angle = Math.toDegrees(acos(cosB.toDouble())).toFloat()
        //M = x1y2 - x2y1
        val M = x0 * y1 - x1 * y0
        //顺时针

        if (!rotateEnable) {
            return
        }

        val rotate = (if (M > 0) 1 else -1) * angle
        mRotateAngle += rotate
    }


    /**
     * Clamps the shifted pivot into the view bounds before applying it. For example, pivot (50,
     * 40) shifted by (-80, 500) in a 300×400 view gives (-30, 540) and is set to (0, 400).
     */
    private fun setSelfPivot(lessX: Float, lessY: Float) {
        var sx = pivotX + lessX
        var sy = pivotY + lessY
        Log.e(
            "pivotLog",
            "setPivotX:$sx" + "  setPivotY:" + sy.toString() + "  getWidth:" + width.toString() + "  getHeight:" + height.toString()
        )
        if (sx < 0 && sy < 0) {
            sx = 0f
            sy = 0f
        } else if (sx > 0 && sy < 0) {
            if (sx > width) {
                sx = width.toFloat()
            }
            sy = 0f
        } else if (sx < 0 && sy > 0) {
            sx = 0f
            if (sy > height) {
                sy = height.toFloat()
            }
        } else {
            if (sx > width) {
                sx = width.toFloat()
            }
            if (sy > height) {
                sy = height.toFloat()
            }
        }
        setPivot(sx, sy)
    }

    /**
     * These are the View's own pivot properties, which affect view-level transforms, not the
     * sticker's scale and rotation in drawText.
     */
    fun setPivot(x: Float, y: Float) {
        pivotX = x
        pivotY = y
    }


    /*
       重置 view
     */
    fun resetView() {
        //默认居中
        layout_x = measuredWidth / 2
        layout_y = measuredHeight / 2

        // initX and initY, from XML or setInitY, replace the centered position when set; angle and
        // scale go back to defaults. Since the first onMeasure calls this, setInitY only affects
        // that first placement if it is called before layout.
        if (initX != -1) {
            layout_x = initX
        }
        if (initY != -1) {
            layout_y = initY
        }

        Log.e("dsnx", "-q-layout_x==$layout_x-q--layout_y==$layout_y")
        Log.e("dsnx", "--initX==" + initX + "---initY==" + initY)
        mRotateAngle = 0f
        mScale = DEFAULT_SCALE
    }

    fun isShowHelpBox(): Boolean {
        return isShowHelpBox
    }

    /**
     * Only changes what is drawn and which buttons respond; the text itself is always drawn.
     */
    fun setShowHelpBox(showHelpBox: Boolean) {
        this.isShowHelpBox = showHelpBox
        invalidate()
    }

    fun showDel(pShow: Boolean) {
        this.canDel = pShow
        invalidate()
    }

    fun getShowDel(): Boolean {
        return canDel
    }


    fun enableScale(enable: Boolean) {
        this.scaleEnable = enable
        invalidate()
    }

    fun getScale(): Float {
        return mScale
    }

    fun setScale(scale: Float) {

        // Posted so that it runs after pending layout and drawing have updated mHelpBoxRect.
        post {

            // Frame width at scale 1. For example, 280 px at mScale 2 gives 140, so a request of
            // 0.4 would give 56 px and fail the 70 px check.
            val unscaledWidth = mHelpBoxRect.width() / mScale
            mScale = scale
            if (unscaledWidth * mScale < 70) {
                mScale = mScale / scale
            }
            invalidate()
        }
    }

    fun setScaleBySize(width: Float, height: Float) {
        post {
            // Before the first draw the content rect is empty and the ratio would be infinite.
            // The rect is drawn at mScale. Example: width 600 over a 300 px rect at scale 1 gives 2.
            if (mTextContentRect.width() == 0) return@post
            // setScale posts again, so the new scale is applied one more message later.
            val scale = width / mTextContentRect.width() * mScale
            Log.e(TAG, "======setScaleBySize: $scale")
            setScale(scale)
        }
    }

    fun getRotateAngle(): Float {
        return mRotateAngle
    }


    //清空文字
    fun clearTextContent() {
        // No invalidate here; the next onDraw returns early and draws nothing.
        mText = ""
    }

    fun setShowChangeBtn(b: Boolean) {
        showChangeBtn = b
        invalidate()
    }

    /**
     * Only Gravity.LEFT and Gravity.RIGHT are matched exactly, so any other gravity, including
     * START and END, gives center. Paint alignment is reset to LEFT because StaticLayout positions
     * each line itself from the Layout.Alignment chosen in drawText.
     */
    fun setTextAlign(gravity: Int) {
        txtAlign = when (gravity) {
            Gravity.LEFT -> Paint.Align.LEFT
            Gravity.RIGHT -> Paint.Align.RIGHT
            else -> Paint.Align.CENTER
        }
        mPaint.textAlign = Paint.Align.LEFT
        mStrokePaint.textAlign = Paint.Align.LEFT
        invalidate()
    }

    fun setInitY(y: Int) {
        initY = y
    }

    /**
     * Top-left of the scaled content rect in view pixels, as of the last draw.
     */
    fun getPoint(): PointF {
        return PointF(mTextContentRect.left.toFloat(), mTextContentRect.top.toFloat())
    }

    /**
     * Same point as a fraction of the view size; a view with zero width or height gives infinity
     * or NaN from the float division.
     */
    fun getPointProp(): PointF {
        return PointF(
            mTextContentRect.left.toFloat() / width,
            mTextContentRect.top.toFloat() / height
        )
    }

    /**
     * The bitmap takes the content rect's size from the last draw, and Bitmap.createBitmap throws
     * IllegalArgumentException if either side is 0, which is the case before the first draw. The
     * frame is hidden so draw renders only the text, and the translate moves the rect's top-left
     * corner to the bitmap origin.
     */
    fun getBitmap(): Bitmap {
        isShowHelpBox = false
        post { invalidate() }
        val width = mTextContentRect.width()
        val height = mTextContentRect.height()

        Log.e(TAG, "===bitmap==screen width: ${this.width} height=${this.height}")
        Log.e(TAG, "===bitmap==width: ${width} height=$height")

        var bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        var canvas = Canvas(bitmap)
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        canvas.save()
        canvas.translate(-mTextContentRect.left.toFloat(), -mTextContentRect.top.toFloat())
        draw(canvas)
        canvas.restore()

        // Restores the frame and posts redraws, so the on-screen view shows it again.
        isShowHelpBox = true
        post { invalidate() }
        return bitmap
    }

    /**
     * (x, y) is the content rect's top-left, converted to a center by adding half its size. An x
     * of exactly 0 instead centers the text on the screen width at y 300, ignoring the given y;
     * for example, a 200 px rect on a 1080 px screen gets x 440 and center 540.
     */
    fun setLocation(x: Float, y: Float) {
        post {

            var x = x
            var y = y
            if (x == 0f) {
                x = (Config.screenWidth - mTextContentRect.width()) / 2f
                y = 300f
            }
            val nx = x + mTextContentRect.width() / 2f
            val ny = y + mTextContentRect.height() / 2f
            layout_x = nx.toInt()
            layout_y = ny.toInt()
            Log.e("dsnx", "---layout_y--$layout_y")
            invalidate()
        }
    }

    /**
     * Passing null turns off all click and moving callbacks.
     */
    fun setOnStickerEventListener(eventListener: OnStickerEventListener?) {
        this.mOnItemClickListener = eventListener
    }
}
