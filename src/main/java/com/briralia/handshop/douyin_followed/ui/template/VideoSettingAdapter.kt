/*
 * Binds each VideoInfo into item_video_template_setting and marks the one that the parent
 * TemplateEditFra's view model holds as currentPlayItem. Dragging goes through the controller,
 * which reorders this adapter's data.
 */
package com.briralia.handshop.douyin_followed.ui.template

import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.DraggableController
import com.briralia.handshop.R
import com.briralia.handshop.douyin_followed.entity.VideoInfo
import com.briralia.handshop.utils.ImageProxy

/** The material strip of TemplateEditFra's material tab: cover, length, drag handle; the playing one is framed. */
class VideoSettingAdapter(private val fragment: Fragment) :
    BaseItemDraggableAdapter<VideoInfo, BaseViewHolder>(R.layout.item_video_template_setting) {
    /** Reorders the data when an item is dragged. */
    val mDraggableController: DraggableController? = DraggableController(this)

    override fun convert(helper: BaseViewHolder, item: VideoInfo) {
        // Compared by identity, so only the very object set as currentPlayItem gets the frame;
        // outside a TemplateEditFra parent nothing is framed.
        val current = (fragment.parentFragment as? TemplateEditFra)?.viewModel?.currentPlayItem === item
        Glide.with(fragment).load(ImageProxy.makeHttpUrl(item.uploadVideoCover)).into(helper.getView<ImageView>(R.id.ivVideoCover))
        // Milliseconds shown as seconds to one decimal, so 1500 gives "1.5s"; a null length shows
        // as zero seconds.
        helper.setText(R.id.tvDuration, String.format("%.1fs", (item.duration ?: 0L) / 1000f))
            .setBackgroundRes(R.id.flVideoItem, if (current) R.drawable.bg_video_item_current else 0)
            .addOnClickListener(R.id.ivVideoCover)
    }
}
