/*
 * Shows the chosen music as one clickable line of text. It reads and changes that choice only
 * through its parent TemplateEditFra, using the parent's view model and selectMusic.
 */
package com.briralia.handshop.douyin_followed.ui.template

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

/** The editor's music tab: the chosen music; a tap opens all music. Child of TemplateEditFra. */
class MusicSettingFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The cast throws if this fragment is not a child of TemplateEditFra.
        val parent = parentFragment as TemplateEditFra
        return TextView(inflater.context).apply {
            setPadding(40, 30, 40, 30)
            parent.viewModel.musicValue.observe(parent.viewLifecycleOwner) { text = "音乐：" + (it?.title ?: "未选择") + "（点击更换）" }
            setOnClickListener { parent.selectMusic() }
        }
    }
}
