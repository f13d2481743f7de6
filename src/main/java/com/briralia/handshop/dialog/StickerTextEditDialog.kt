/*
 * Keeps its button switches, hint, lambdas, text and style values in fields that setters and show
 * fill, and onCreateDialog reads them once to build the editor in code. Only "确定" always shows. It
 * passes the edited text, the untouched style values and the alignment mapped to 0, 1 or 2 to the
 * callback, then closes. EMOJI_FILTER can be set to strip symbols as they are typed, and
 * onShowListener hears true on each start and false on dismiss.
 */
package com.briralia.handshop.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputFilter
import android.view.Gravity
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.rxjava.rxlife.lifeOnMain
import io.reactivex.Observable

/**
 * Edits a title sticker's text: "换一换" takes a random title, "从标题库添加" picks one; the other
 * style values are handed back as given, the alignment as 0/1/2 (left, centre, right).
 */
class StickerTextEditDialog : DialogFragment() {
    /**
     * The visibility switches for "换一换", "从标题库添加" and "返回"; each must be set before show.
     */
    private var showChangeBtn = false
    private var showSelectBtn = false
    private var showBack = false
    private var filterEmoji = false
    private var hint = ""
    private var randomTitle: (() -> String)? = null
    private var selectTitle: ((String) -> Observable<String>)? = null
    private var onShowListener: ((Boolean) -> Unit)? = null
    private var callBack: DialogCallBack? = null
    private var content = ""
    private var sizeSp: Int? = null
    private var color: String? = null
    /**
     * Holds a Gravity value until "确定" maps it to the callback's 0, 1 or 2.
     */
    private var align = Gravity.CENTER
    private var style: Int? = null
    private var bgColor: String? = null
    private var fontFace: String? = null

    interface DialogCallBack {
        fun onCallBack(content: String, sizeSp: Int?, color: String?, align: Int?, style: Int?, bgColor: String?, fontFace: String?)
    }

    fun setShowChangeBtn(show: Boolean) { showChangeBtn = show }
    fun setShowSelectBtn(show: Boolean) { showSelectBtn = show }
    fun setShowBack(show: Boolean) { showBack = show }
    fun setFilterEmoji(filter: Boolean) { filterEmoji = filter }
    fun setHintTxt(hint: String) { this.hint = hint }
    fun setRandomTitle(random: (() -> String)?) { randomTitle = random }
    fun setSelectTitle(select: ((String) -> Observable<String>)?) { selectTitle = select }
    fun setOnShowListener(listener: (Boolean) -> Unit) { onShowListener = listener }

    /** Shows the editor on [content]; [align] is a Gravity. */
    fun show(
        fm: FragmentManager, content: String, sizeSp: Int?, color: String?, align: Int, style: Int?, bgColor: String?,
        fontFace: String?, callBack: DialogCallBack
    ) {
        this.content = content
        this.sizeSp = sizeSp
        this.color = color
        this.align = align
        this.style = style
        this.bgColor = bgColor
        this.fontFace = fontFace
        this.callBack = callBack
        // showNow commits at once, so the fields above are set before onCreateDialog reads them.
        // An already added fragment is not shown again.
        if (!isAdded) showNow(fm, "StickerTextEditDialog")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ctx = requireContext()
        val edit = EditText(ctx).apply {
            // With an id, the EditText's text comes back from the dialog's saved state when it is
            // recreated.
            id = android.R.id.edit
            setText(content)
            setHint(hint)
            // The filter replaces any filters the EditText had. It applies only while filterEmoji
            // was set before the dialog was built.
            if (filterEmoji) filters = arrayOf(EMOJI_FILTER)
        }
        val buttons = LinearLayout(ctx).apply { gravity = Gravity.END }
        fun button(text: String, show: Boolean, onClick: () -> Unit) {
            // A button whose switch is off is never created, so its action cannot run.
            if (show) buttons.addView(Button(ctx).apply { this.text = text; setOnClickListener { onClick() } })
        }
        // An unset randomTitle or an empty result leaves the text unchanged.
        button("换一换", showChangeBtn) { randomTitle?.invoke()?.takeIf { it.isNotEmpty() }?.let { edit.setText(it) } }
        button("从标题库添加", showSelectBtn) {
            // The current text goes to selectTitle, and each text emitted replaces it on the main
            // thread until this fragment is destroyed. Without a selectTitle the button does
            // nothing.
            selectTitle?.invoke(edit.text.toString())?.lifeOnMain(this)?.subscribe { edit.setText(it) }
        }
        // "返回" closes the dialog without calling the callback.
        button("返回", showBack) { dismiss() }
        button("确定", true) {
            // LEFT gives 0 and RIGHT gives 2. CENTER and any other value, START and END included,
            // give 1.
            val gravity = when (align) { Gravity.LEFT -> 0; Gravity.RIGHT -> 2; else -> 1 }
            callBack?.onCallBack(edit.text.toString(), sizeSp, color, gravity, style, bgColor, fontFace)
            dismiss()
        }
        val view = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            addView(edit)
            addView(buttons)
        }
        return AlertDialog.Builder(ctx).setView(view).create()
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every start, so true can arrive more than once while the dialog stays
        // open.
        onShowListener?.invoke(true)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onShowListener?.invoke(false)
    }

    /**
     * calcStrokeWidth is a tenth of the size with a floor of 2: 36 px gives 3.6, and 15 px gives
     * 2.
     */
    companion object {
        /** Leaves out emoji and other symbols. */
        val EMOJI_FILTER = InputFilter { source, start, end, _, _, _ ->
            val kept = source.subSequence(start, end).codePoints().filter {
                // A code point is kept only if it is not OTHER_SYMBOL and fits in one char, so
                // every surrogate pair is dropped. For example, "a😀" keeps only 'a'.
                Character.getType(it) != Character.OTHER_SYMBOL.toInt() && Character.charCount(it) == 1
            }.toArray()
            // Returning null accepts the typed text unchanged. Otherwise the kept text replaces
            // it: typing "hi😀" spans 4 chars, 2 are kept, so "hi" goes in.
            if (kept.size == end - start) null else String(kept, 0, kept.size)
        }

        /** The outline width (px) for text of [size] px. */
        @JvmStatic
        fun calcStrokeWidth(size: Int): Float = (size / 10f).coerceAtLeast(2f)
    }
}
