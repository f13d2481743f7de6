package com.briralia.handshop.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.briralia.handshop.ext.loadImage
import com.briralia.handshop.modle.SelectContentInfo
import com.briralia.handshop.modle.TaskContent
import com.briralia.handshop.utils.visible

/** Releasing a staff task. Nothing describes its content: it shows its title. */
class ReleaseTaskFragment : PlainScreenFragment("发布任务") {
    companion object {
        /**
         * Shows the content a task names in a task row: its cover and title, the video mark for a video, the
         * live mark for a live in progress and the label of an activity.
         */
        @JvmStatic
        fun updateTaskMomentContent(
            content: SelectContentInfo, layoutTaskContent: View, ivCoverImage: ImageView, tvContentTitle: TextView,
            ivVideoTag: View, tvActivityLabel: TextView, layoutActivityInfo: View, ivLiving: View, extra: Any?
        ) {
            val info = content.content as? TaskContent ?: return
            layoutTaskContent.visibility = View.VISIBLE
            ivCoverImage.loadImage(info.cover, null, 44)
            tvContentTitle.text = info.title
            ivVideoTag.visible(info.video)
            ivLiving.visible(content.contentType == SelectContentInfo.TYPE_LIVE && info.living)
            layoutActivityInfo.visible(content.contentType == SelectContentInfo.TYPE_ACTIVITY && !info.label.isNullOrEmpty())
            tvActivityLabel.text = info.label
        }
    }
}
