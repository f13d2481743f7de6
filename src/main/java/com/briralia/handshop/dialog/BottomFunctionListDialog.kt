package com.briralia.handshop.dialog

import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.briralia.handshop.modle.KeyValue
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/** A list of actions from the bottom: emits the index of the one tapped, or nothing when dismissed. */
class BottomFunctionListDialog {

    fun rxShow(activity: FragmentActivity, items: List<KeyValue>): Observable<Int> = Observable.create<Int> { emitter ->
        val dialog = AlertDialog.Builder(activity)
            .setItems(items.map { it.value }.toTypedArray()) { _, which -> emitter.onNext(which) }
            .setNegativeButton("取消", null)
            .create()
        dialog.showFor(emitter)
    }.subscribeOn(AndroidSchedulers.mainThread())
}
