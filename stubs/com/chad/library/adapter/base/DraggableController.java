// A small working replacement for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which this
// machine's registry does not serve: drag-to-reorder for a BaseQuickAdapter's items.
package com.chad.library.adapter.base;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public class DraggableController {
    private final BaseQuickAdapter<?, ?> mAdapter;
    private ItemTouchHelper mItemTouchHelper;
    private int mToggleViewId;
    private boolean mDragOnLongPress;

    public DraggableController(BaseQuickAdapter<?, ?> adapter) {
        mAdapter = adapter;
    }

    /** Items can then be dragged by the view toggleViewId (0: the whole item), on a long press or on touch. */
    public void enableDragItem(ItemTouchHelper itemTouchHelper, @IdRes int toggleViewId, boolean dragOnLongPress) {
        mItemTouchHelper = itemTouchHelper;
        mToggleViewId = toggleViewId;
        mDragOnLongPress = dragOnLongPress;
    }

    public boolean isItemDraggable() {
        return mItemTouchHelper != null;
    }

    /** Called for each bound item holder: wires its drag handle. */
    @SuppressLint("ClickableViewAccessibility")
    public void initView(final BaseViewHolder holder) {
        if (mItemTouchHelper == null) return;
        View toggle = mToggleViewId == 0 ? holder.itemView : holder.getView(mToggleViewId);
        if (toggle == null) return;
        if (mDragOnLongPress) {
            toggle.setOnLongClickListener(v -> {
                mItemTouchHelper.startDrag(holder);
                return true;
            });
        } else {
            toggle.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) mItemTouchHelper.startDrag(holder);
                return false;
            });
        }
    }

    /** Moves the dragged item in the adapter's data to the target's place. */
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int headers = mAdapter.getHeaderLayoutCount();
        int from = source.getAdapterPosition() - headers;
        int to = target.getAdapterPosition() - headers;
        List<?> data = mAdapter.getData();
        if (from < 0 || to < 0 || from >= data.size() || to >= data.size()) return;
        if (from < to) for (int i = from; i < to; i++) Collections.swap(data, i, i + 1);
        else for (int i = from; i > to; i--) Collections.swap(data, i, i - 1);
        mAdapter.notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
    }
}
