/*
 * Displays the parent editor's copywriting, kept live through its view model's copyWritingValue,
 * and forwards taps to the parent's tvCopyWriting, so the editing itself stays in the parent.
 */
package com.briralia.handshop.douyin_followed.ui.template

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

/** The editor's narration tab: the work's copywriting; a tap edits it. Child of TemplateEditFra. */
class ScriptSettingFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val parent = parentFragment as TemplateEditFra
        return TextView(inflater.context).apply {
            setPadding(40, 30, 40, 30)
            // Bound to the parent's view lifecycle, not this fragment's; a null copywriting shows
            // as empty text between the labels.
            parent.viewModel.copyWritingValue.observe(parent.viewLifecycleOwner) { text = "旁白：" + it.orEmpty() + "（点击编辑）" }
            setOnClickListener { parent.binding.tvCopyWriting.performClick() }
        }
    }
}
