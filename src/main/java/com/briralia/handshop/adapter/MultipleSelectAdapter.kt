package com.briralia.handshop.adapter

import android.view.View
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * A list whose items are picked by tapping them: a tap adds the item to [selectedList] (while enableSelect()
 * allows one more) or takes it out again, redraws it, then tells the listener given to setItemClickListener.
 */
abstract class MultipleSelectAdapter<T>(@LayoutRes layoutResId: Int) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId) {
    /** The picked items, in the order they were picked. */
    val selectedList = arrayListOf<T>()
    private var itemClickListener: OnItemClickListener? = null

    init {
        setOnItemClickListener { adapter, view, position -> toggle(adapter, view, position) }
    }

    fun setItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    /** Whether one more item may be picked now. */
    open fun enableSelect(): Boolean = true

    abstract fun onConvert(helper: BaseViewHolder?, item: T)

    /** The id of a view whose selected state shows the pick, or null when onConvert shows it. */
    open fun getCkeckImageViewInfo(): IntArray? = null

    override fun convert(helper: BaseViewHolder, item: T) {
        (item as? Selectable)?.isSelected = item in selectedList
        onConvert(helper, item)
        getCkeckImageViewInfo()?.let { helper.getView<View>(it[0]).isSelected = item in selectedList }
    }

    private fun toggle(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = data[position]
        val selected = item in selectedList
        if (selected) selectedList.remove(item) else if (enableSelect()) selectedList.add(item) else return
        notifyItemChanged(position + headerLayoutCount)
        itemClickListener?.onItemClick(adapter, view, position)
    }

    /** An item that shows its own pick: isSelected follows selectedList. */
    interface Selectable {
        var isSelected: Boolean
    }
}
