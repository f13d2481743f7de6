package com.briralia.handshop.dialog

import android.app.AlertDialog
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.briralia.handshop.Exception.AppException
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers

/** Shows this dialog for [emitter]: closing it runs [onDismiss] and completes the emitter; disposing closes it. */
internal fun <T> AlertDialog.showFor(emitter: ObservableEmitter<T>, onDismiss: () -> Unit = {}) {
    setOnDismissListener {
        onDismiss()
        emitter.onComplete()
    }
    emitter.setCancellable { AndroidSchedulers.mainThread().scheduleDirect { if (isShowing) dismiss() } }
    show()
}

/** A confirm dialog: a message, an OK and a cancel button. */
class SimpleDialog private constructor(
    private val title: String?,
    private val msg: String,
    private val ok: String,
    private val cancel: String,
    private val context: Context?
) {
    private var canCancel = true
    private var canceledOnTouchOutside = true

    /** Whether back (and a touch outside) closes it as a cancel. */
    fun setCanCancel(canCancel: Boolean): SimpleDialog = apply { this.canCancel = canCancel }

    fun setCanceledOnTouchOutside(cancel: Boolean): SimpleDialog = apply { canceledOnTouchOutside = cancel }

    /**
     * Shows the dialog over [activity] (or the context it was built with), on the main thread whatever thread
     * subscribes; emits true for OK and false for a cancel, then completes. Disposing closes it.
     */
    fun rxShow(activity: FragmentActivity?): Observable<Boolean> = Observable.create<Boolean> { emitter ->
        val host = activity ?: context
        if (host == null) {
            emitter.onError(AppException("没有可显示对话框的页面"))
            return@create
        }
        var confirmed = false
        val dialog = AlertDialog.Builder(host)
            .setTitle(title?.takeIf { it.isNotEmpty() })
            .setMessage(msg.takeIf { it.isNotEmpty() })
            .setPositiveButton(ok) { _, _ -> confirmed = true }
            .setNegativeButton(cancel, null)
            .setCancelable(canCancel)
            .create()
        dialog.setCanceledOnTouchOutside(canCancel && canceledOnTouchOutside)
        dialog.showFor(emitter) { emitter.onNext(confirmed) }
    }.subscribeOn(AndroidSchedulers.mainThread())

    companion object {
        @JvmStatic
        fun buildConfirmDialog(msg: String, ok: String, cancel: String, context: Context?): SimpleDialog =
            SimpleDialog(null, msg, ok, cancel, context)

        @JvmStatic
        fun buildConfirmDialog(title: String?, msg: String, ok: String, cancel: String, context: Context?): SimpleDialog =
            SimpleDialog(title, msg, ok, cancel, context)
    }
}
