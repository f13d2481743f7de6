/*
 * Takes its text, callback and three lambdas through setters and show, and keeps them only in
 * fields that onCreateDialog reads once to build the editor in code. "换一换" shows only when
 * canSwitch is set. "文案库" goes through selectTitle when it is set, and otherwise hands over to the
 * callback's onAdd. "确定" returns the edited text. onShowListener hears true on each start and
 * false on dismiss.
 */
package com.briralia.handshop.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.rxjava.rxlife.lifeOnMain
import io.reactivex.Observable

/** Edits a work's copywriting: "换一换" takes another of the template's, "文案库" picks one. */
class CopywritingEditDialog : DialogFragment() {
    private var randomTitle: (() -> String?)? = null
    private var selectTitle: ((String?) -> Observable<String>)? = null
    private var onShowListener: ((Boolean) -> Unit)? = null
    private var callBack: DialogCallBack? = null
    private var text = ""
    private var canSwitch = false

    interface DialogCallBack {
        fun onConfirm(copywriting: String)

        /** A copywriting is to be added from the library (when no select is set). */
        fun onAdd()
    }

    fun setRandomTitle(random: () -> String?) { randomTitle = random }
    fun setSelectTitle(select: (String?) -> Observable<String>) { selectTitle = select }
    fun setOnShowListener(listener: (Boolean) -> Unit) { onShowListener = listener }

    /** [canSwitch]: the template has more than one copywriting to switch to. */
    fun show(fm: FragmentManager, text: String, canSwitch: Boolean, callBack: DialogCallBack) {
        this.text = text
        this.canSwitch = canSwitch
        this.callBack = callBack
        // showNow commits at once, so the fields just set are in place when onCreateDialog runs.
        // When the fragment is already added, nothing new is shown.
        if (!isAdded) showNow(fm, "CopywritingEditDialog")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ctx = requireContext()
        val edit = EditText(ctx).apply {
            // Giving the EditText an id lets the dialog's saved view state bring its text back
            // when the dialog is recreated.
            id = android.R.id.edit
            setText(text)
            minLines = 3
        }
        val buttons = LinearLayout(ctx).apply { gravity = Gravity.END }
        fun button(text: String, onClick: () -> Unit) =
            buttons.addView(Button(ctx).apply { this.text = text; setOnClickListener { onClick() } })
        // If randomTitle is unset or returns null, the text stays as it is.
        if (canSwitch) button("换一换") { randomTitle?.invoke()?.let { edit.setText(it) } }
        button("文案库") {
            // The current text goes to selectTitle, and each text the stream emits replaces it,
            // received on the main thread and disposed with this fragment. When no selectTitle is
            // set, the elvis branch calls onAdd and closes the dialog.
            selectTitle?.invoke(edit.text.toString())?.lifeOnMain(this)?.subscribe { edit.setText(it) }
                ?: run { callBack?.onAdd(); dismiss() }
        }
        button("确定") {
            // The text is passed as edited, even when empty, and the dialog then closes.
            callBack?.onConfirm(edit.text.toString())
            dismiss()
        }
        val view = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            addView(edit)
            addView(buttons)
        }
        return AlertDialog.Builder(ctx).setTitle("作品旁白").setView(view).create()
    }

    override fun onStart() {
        super.onStart()
        // onStart runs each time the fragment starts, so true can be reported more than once while
        // the dialog stays open.
        onShowListener?.invoke(true)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onShowListener?.invoke(false)
    }
}
