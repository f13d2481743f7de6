/*
 * Builds a notice step by step: setAlertStr and setRemark fill the title and message, both empty
 * until set, and each show builds and shows a new AlertDialog.
 */
package com.briralia.handshop.dialog

import android.app.AlertDialog
import android.content.Context

/** A notice with one "知道了" button. */
class CommonConfirmDialog private constructor(private val context: Context?, private val cancelable: Boolean) {
    private var alert = ""
    private var remark = ""

    fun setAlertStr(alert: String) = apply { this.alert = alert }

    fun setRemark(remark: String) = apply { this.remark = remark }

    fun show() {
        // With a null context, show returns without showing anything.
        AlertDialog.Builder(context ?: return).setTitle(alert).setMessage(remark)
            .setCancelable(cancelable).setPositiveButton("知道了", null).show()
    }

    companion object {
        /** [cancelable]: back closes it. */
        @JvmStatic
        fun buildKnow(context: Context?, cancelable: Boolean) = CommonConfirmDialog(context, cancelable)
    }
}
