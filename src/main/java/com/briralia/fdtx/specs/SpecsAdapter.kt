/*
 * Binds a list of specification groups, each row showing a title, a delete icon and a ChipGroup
 * rebuilt from the group's chips on every bind. editEnable and showAdd are read only while
 * binding, so changing them takes a rebind to show. Taps on the add chip go to onAddListener,
 * while taps on the delete icon go through the base adapter's child click listener. Closing a chip
 * edits the group's chip list in place, and getCheckedData later copies the groups out with every
 * chip checked.
 */
package com.briralia.fdtx.specs

import android.view.LayoutInflater
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.chip.ChipGroup
import com.qmuiteam.qmui.kotlin.onClick
import com.briralia.fdtx.bean.ChipItem
import com.briralia.fdtx.bean.SpecsItem
import com.briralia.fmzj.R
import com.briralia.handshop.databinding.ItemGoodSpecificationBinding
import com.briralia.handshop.ext.getBinder
import com.briralia.handshop.utils.dp
import com.briralia.handshop.utils.visible

/**
* @description 规格
*/
class SpecsAdapter(data: List<SpecsItem>) : BaseQuickAdapter<SpecsItem, BaseViewHolder>(R.layout.item_specs,data) {
    /**
     * 是否显示可编辑的状态
     */
    var editEnable = false

    /**
     * 是否显示“添加”的状态
     */
    var showAdd = true

    override fun convert(helper: BaseViewHolder, item: SpecsItem?) {
        item?.let {
            helper.setText(R.id.is_title, it.title)
            helper.setVisible(R.id.is_iv_del, editEnable)
            helper.addOnClickListener(R.id.is_iv_del)

            (helper.getView<View>(R.id.tag_group) as? ChipGroup)?.apply {
                chipSpacingVertical = 15.dp.toInt()
                // Chip views are recreated on each bind, so a recycled row never keeps chips from
                // the group it showed before.
                removeAllViews()
                // sort and each chip's groupSort hold the adapter position at bind time;
                // getCheckedData copies these, so they are only as current as the last bind.
                it.sort = helper.adapterPosition
                // The add chip is added before the group's own chips, so it always comes first.
                if (!editEnable && showAdd) {
                    val addChipView = LayoutInflater.from(helper.itemView.context).inflate(R.layout.item_good_specification, null)
                    addChipView.getBinder<ItemGoodSpecificationBinding>()?.apply {
                        root.isSelected = false
                        root.setBackgroundResource(R.drawable.bg_cir_ddd)
                        tvContent.text = "+添加"
                        // The position is read when the chip is tapped, not when it is bound.
                        root.setOnClickListener { onAddListener?.invoke(helper.adapterPosition) }
                        imgClose.visibility = false.visible
                        addView(root)
                    }
                }
                it.chips.forEach { chipItem ->
                    chipItem.groupSort = helper.adapterPosition

                    val view =  LayoutInflater.from(helper.itemView.context).inflate(R.layout.item_good_specification, null)
                    view.getBinder<ItemGoodSpecificationBinding>()?.apply {
                        tvContent.text = chipItem.text
                        imgClose.visibility = editEnable.visible
                        imgClose.onClick { _ ->
                            // 从分组数据中移除该标签，并移除对应的视图
                            it.chips = it.chips.filterNot { chip -> chip.hashCode() == chipItem.hashCode() }
                            removeView(root)
                        }
                        addView(root)
                    }
                }
            }
        }
    }

    /**
     * Receives the group's adapter position when its add chip is tapped; while null, those taps do
     * nothing.
     */
    var onAddListener:((Int) -> Unit)? = null

    /**
     * 清除全部选中状态
     */
    fun clearCheck() {
        data.forEach { group ->
            group.chips.forEach { chip -> chip.checked = false }
        }
        notifyDataSetChanged()
    }

    /**
     * 获得各分组的标签（不含添加按钮），均标记为选中
     */
    fun getCheckedData(): List<SpecsItem> {
        // Builds new SpecsItem and ChipItem objects, so the adapter's data stays unchanged; chips
        // of type TYPE_ADD are left out and the rest get checked = true.
        return data.map { group -> SpecsItem(
                title = group.title,
                chips = group.chips.filter { chip -> chip.itemType != TYPE_ADD }.map { chip -> ChipItem(chip.text, true, groupSort = chip.groupSort)},
                sort = group.sort
        ) }
    }

    /**
     * 添加标签类型：1 - 添加按钮
     */
    companion object {
        const val TYPE_ADD = 1
    }

    inner class FlowAdapter(data: List<ChipItem>) :
        BaseQuickAdapter<ChipItem, BaseViewHolder>(R.layout.item_flow, data) {
        override fun convert(helper: BaseViewHolder, item: ChipItem?) {
            helper.setText(R.id.if_tv_name, item?.text ?: "")

            if (item != null && item.itemType == TYPE_ADD) {
                helper.setBackgroundRes(R.id.if_tv_name, R.drawable.bg_cir_ddd)
                helper.addOnClickListener(R.id.if_tv_name)
            } else {
                helper.setBackgroundRes(R.id.if_tv_name, R.drawable.bg_cir_flow)
            }
            // Inner class, so this reads the outer editEnable; the close click is registered for
            // every item, add-type included.
            helper.setGone(R.id.if_iv_close, editEnable)
            helper.addOnClickListener(R.id.if_iv_close)
        }
    }

}
