/*
 * A message dialog built only through newInstance, which keeps the message in the fragment's
 * arguments so a recreated fragment shows it again. show adds the fragment under a fixed tag.
 */
package com.briralia.handshop.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/** A hint: a message and a button that closes it. */
class HintDialogOfJava : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(requireArguments().getString(MSG))
            .setPositiveButton("知道了", null)
            .create()

    fun show(activity: FragmentActivity) {
        show(activity.supportFragmentManager, "HintDialogOfJava")
    }

    companion object {
        private const val MSG = "msg"

        @JvmStatic
        fun newInstance(msg: String): HintDialogOfJava = HintDialogOfJava().apply { arguments = bundleOf(MSG to msg) }
    }
}
