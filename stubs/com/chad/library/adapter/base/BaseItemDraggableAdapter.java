// A small working replacement for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which this
// machine's registry does not serve: a BaseQuickAdapter whose items can be dragged to reorder.
package com.chad.library.adapter.base;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;

import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private final DraggableController mDragController = new DraggableController(this);

    public BaseItemDraggableAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public BaseItemDraggableAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    public void enableDragItem(@NonNull ItemTouchHelper itemTouchHelper, @IdRes int toggleViewId, boolean dragOnLongPress) {
        mDragController.enableDragItem(itemTouchHelper, toggleViewId, dragOnLongPress);
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder.getItemViewType() == 0) mDragController.initView(holder);
    }
}
