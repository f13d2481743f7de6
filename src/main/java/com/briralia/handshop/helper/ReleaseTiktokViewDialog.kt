/*
 * Shows a two-item choice dialog and passes the index of the tapped item through a subject that
 * dataShow returns; the subject completes when the fragment is destroyed.
 */
package com.briralia.handshop.helper

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** Asks how to publish store-blast works: emits 0 for scanning the shop's code, 1 for spreading a work. */
class ReleaseTiktokViewDialog : DialogFragment() {
    /**
     * A PublishSubject delivers only the choices made after subscribing, so the caller must
     * subscribe to what dataShow returns before the user taps.
     */
    private val choice = PublishSubject.create<Int>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle("选择发布方式")
            .setItems(arrayOf("扫码发布", "推广发布")) { _, which -> choice.onNext(which) }
            .create()

    override fun onDestroy() {
        // Completing the subject ends the caller's stream once the dialog is gone, even when
        // nothing was chosen.
        choice.onComplete()
        super.onDestroy()
    }

    fun dataShow(fm: FragmentManager): Observable<Int> {
        show(fm, "ReleaseTiktokViewDialog")
        return choice
    }
}
