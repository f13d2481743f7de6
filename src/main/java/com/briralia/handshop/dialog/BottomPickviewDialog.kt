/*
 * Shows the given texts as a single-choice list and wraps the dialog in an Observable: a tap emits
 * that text once and closes the dialog, and any close completes the stream through showFor.
 * getInstance is the only way to build one.
 */
package com.briralia.handshop.dialog

import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/** A picker of one text among [items], [selected] checked at first: emits the text picked, or nothing when dismissed. */
class BottomPickviewDialog private constructor(
    private val items: List<String>,
    private val title: String,
    private val selected: String?
) {

    /**
     * When selected is null or not in items, indexOf gives -1, so no row starts checked. The
     * dialog is built on the main thread whatever thread subscribes.
     */
    fun rxShow(activity: FragmentActivity): Observable<String> = Observable.create<String> { emitter ->
        val dialog = AlertDialog.Builder(activity)
            .setTitle(title)
            .setSingleChoiceItems(items.toTypedArray(), items.indexOf(selected)) { d, which ->
                emitter.onNext(items[which])
                // Dismissing right after onNext runs showFor's dismiss listener, so the stream
                // completes after this single emission.
                d.dismiss()
            }
            .setNegativeButton("取消", null)
            .create()
        dialog.showFor(emitter)
    }.subscribeOn(AndroidSchedulers.mainThread())

    companion object {
        @JvmStatic
        fun getInstance(items: List<String>, title: String, selected: String?) = BottomPickviewDialog(items, title, selected)
    }
}
