package com.briralia.handshop.blast_store.view

import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity

/** A progress message that stays up while files upload; it can't be closed by the user. */
class UploadMultipleFileDialog {
    private var dialog: AlertDialog? = null
    private var text = "正在上传"

    fun show(act: FragmentActivity) {
        dialog = AlertDialog.Builder(act).setMessage(text).setCancelable(false).show()
    }

    fun setProgressText(text: String) {
        this.text = text
        dialog?.setMessage(text)
    }

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }
}
