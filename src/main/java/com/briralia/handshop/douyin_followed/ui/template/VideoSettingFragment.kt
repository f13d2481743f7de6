/*
 * Manages the video strip of a template editor: it must run as a child of TemplateEditFra, because
 * every step casts parentFragment to that type and shares its viewModel. Observers on
 * suggestedDuration and videoList update the duration hint and fill a horizontal, drag-sortable
 * list. Tapping an item that is not viewModel.currentPlayItem makes it current and pushes its
 * cover and URL to the viewModel. Tapping the current item opens a popup to replace or delete it.
 * The upload button asks the parent to pick a new video.
 */
package com.briralia.handshop.douyin_followed.ui.template

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.kotlin.onClick
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.briralia.fdtx.base.BaseVM
import com.briralia.fdtx.base.BaseVMDBFragment
import com.briralia.handshop.R
import com.briralia.handshop.databinding.LayoutVideoTemplateVideoBinding
import com.briralia.handshop.douyin_followed.entity.VideoInfo
import com.briralia.handshop.utils.DesityUtil
import com.briralia.handshop.utils.judge
import razerdp.basepopup.QuickPopupBuilder
import razerdp.basepopup.QuickPopupConfig

class VideoSettingFragment : BaseVMDBFragment<BaseVM, LayoutVideoTemplateVideoBinding>() {




    override fun initView() {
        super.initView()


        // Copied into a local so the observers below capture this value rather than reading the
        // property each time.
        val binding = binding

        (parentFragment as TemplateEditFra).run {
            viewModel.suggestedDuration.observe(this@VideoSettingFragment, Observer {
                // maxDuration is scaled by 1000 so it can be compared with the observed value.
                // judge then picks between the cap and the suggested value, depending on whether
                // the suggestion exceeds the cap.
                val maxMsDuration = TemplateEditFra.maxDuration * 1000
                binding.tvVideoDurationDesc.text =
                    "素材总时长不能超过${
                        TemplateEditFra.getTime(
                            (it > maxMsDuration).judge(
                                maxMsDuration,
                                it
                            )
                        )
                    }，图片为2秒镜头"
            })

            viewModel.videoList.observe(this@VideoSettingFragment, Observer {

                // The list comes from viewModel.req, not from the observed value. The first
                // non-empty list goes in through setNewData. After that only a full redraw is
                // issued, so later changes must already be in the adapter's data.
                val videoList = viewModel.req?.value?.videoList
                if (videoList != null) {
                    val adapter =
                        binding.recycleView.adapter as BaseItemDraggableAdapter<VideoInfo, BaseViewHolder>
                    if (adapter.data.isNullOrEmpty()) {
                        adapter.setNewData(videoList)
                    } else {
                        adapter.notifyDataSetChanged()
                    }
                }
                setUploadBtnShatus()
            })

            // A second observer on the same LiveData, so both run on every change. Unlike the
            // first, this one needs req to hold a value, because of the `!!`.
            viewModel.videoList.observe(this@VideoSettingFragment, Observer {
                val adapter =
                    binding.recycleView.adapter as BaseItemDraggableAdapter<VideoInfo, BaseViewHolder>


                if (adapter.data.isNullOrEmpty()) {
                    adapter.setNewData(viewModel.req.value!!.videoList)
                } else {
                    adapter.notifyDataSetChanged()
                }
                setUploadBtnShatus()
            })

        }


        binding.recycleView.run {
            layoutManager = LinearLayoutManager(
                requireContext(),
                RecyclerView.HORIZONTAL,
                false
            )
            val adapter = VideoSettingAdapter(this@VideoSettingFragment)
            // The callback drives the adapter's drag controller. enableDragItem limits dragging to
            // the viewDraggableSpace child, and it is set on the adapter and again on the
            // controller.
            val callback = ItemDragAndSwipeCallback(adapter.mDraggableController)
            val itemTouchHelper = ItemTouchHelper(callback)
            adapter.enableDragItem(itemTouchHelper, R.id.viewDraggableSpace, true)
            // The helper must be attached to this RecyclerView, or no drag gestures reach the
            // callback.
            itemTouchHelper.attachToRecyclerView(binding.recycleView)
            adapter.mDraggableController?.enableDragItem(
                itemTouchHelper,
                R.id.viewDraggableSpace,
                true
            )

            adapter.setOnItemChildClickListener { adapter, view, position ->
                val videoInfo = adapter.getItem(position) as VideoInfo
                val currentPlayItem = (parentFragment as TemplateEditFra).viewModel.currentPlayItem
                // Identity comparison: only the exact VideoInfo instance held as currentPlayItem
                // opens the edit popup.
                if (currentPlayItem === videoInfo) {
                    QuickPopupBuilder.with((parentFragment as TemplateEditFra).activity)
                        .contentView(R.layout.layout_video_template_video_edit_pop)
                        .config(
                            QuickPopupConfig()
                                .gravity(Gravity.TOP)
                                .offsetY(-DesityUtil.dip2px(10f))
                                .withClick(R.id.btnChange, {
                                    (parentFragment as TemplateEditFra).run {
                                        // The position is passed so the picked video replaces this
                                        // entry.
                                        selectVideo(requireContext(), position)
                                    }
                                }, true)
                                .withClick(R.id.btnDelete, {
                                    adapter.remove(position)
                                    // The popup only opens for the current item, so a delete
                                    // always removes the playing entry. If entries remain, the
                                    // first one becomes current; if none remain, the preview URLs
                                    // are cleared with empty strings.
                                    if (adapter.data.isNullOrEmpty()) {
                                        val editFra = (parentFragment as TemplateEditFra)
                                        editFra.viewModel.updateVideoUrl("", "")
                                    } else {
                                        val editFra = (parentFragment as TemplateEditFra)
                                        val videoInfo = adapter.getItem(0) as VideoInfo
                                        editFra.viewModel.currentPlayItem = videoInfo
                                        editFra.viewModel.updateVideoUrl(
                                            videoInfo.uploadVideoCover,
                                            videoInfo.uploadVideoUrl
                                        )
                                    }
                                    // Rebinds every row after the current item changed, then
                                    // refreshes the upload button state.
                                    adapter.notifyDataSetChanged()
                                    setUploadBtnShatus()
                                }, true)
                                .background(ColorDrawable(Color.TRANSPARENT))
                        )
                        .show(view).contentView

                } else {
                    (parentFragment as TemplateEditFra).viewModel.currentPlayItem = videoInfo
                    (parentFragment as TemplateEditFra).run {
                        viewModel.updateVideoUrl(
                            videoInfo.uploadVideoCover,
                            videoInfo.uploadVideoUrl)
                    }
                    adapter.notifyDataSetChanged()

                }
            }

            this.adapter = adapter
        }

        binding.btnUpload.onClick {
            (parentFragment as TemplateEditFra).run {
                // Passes null instead of a position, unlike the change action, so no existing
                // entry is targeted.
                selectVideo(this@VideoSettingFragment.requireContext(), null)
            }
        }

    }

    override fun layoutId(): Int = R.layout.layout_video_template_video

    fun setUploadBtnShatus() {
    }

}
