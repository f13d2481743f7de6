package com.briralia.handshop.view.newwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A wheel: a column of items, one of them selected. Dragging it up or down by an item's height moves the
 * selection by one; when the finger lifts, a changed selection is told to the OnSelectedListener. Setting
 * the adapter or the position from code tells nobody. Drawing is left to the subclass.
 */
public abstract class BasePickerView<T> extends View {

    public interface OnSelectedListener {
        void onSelected(BasePickerView pickerView, int position);
    }

    /** The items a wheel shows. */
    public abstract static class Adapter<T> {
        public abstract int getItemCount();

        public abstract T getItem(int position);

        public String getText(int position) {
            return String.valueOf(getItem(position));
        }
    }

    protected Adapter<T> adapter;
    protected int selectedPosition;
    /** How far the wheel is dragged now, in px (down is positive). */
    protected float offset;
    protected final float itemHeight;
    private float lastY;
    private OnSelectedListener onSelectedListener;

    public BasePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = 40 * getResources().getDisplayMetrics().density;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        onSelectedListener = listener;
    }

    /** Shows [adapter]'s items (none for null), the first one selected. */
    public void setAdapter(Adapter<T> adapter) {
        this.adapter = adapter;
        selectedPosition = 0;
        offset = 0;
        invalidate();
    }

    public int getItemCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = Math.max(0, Math.min(position, getItemCount() - 1));
        invalidate();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** The selected item; null when the wheel is empty. */
    public T getSelectedItem() {
        return getItemCount() == 0 ? null : adapter.getItem(selectedPosition);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int old = selectedPosition;
                setSelectedPosition(selectedPosition - Math.round(offset / itemHeight));
                offset = 0;
                if (selectedPosition != old && onSelectedListener != null) {
                    onSelectedListener.onSelected(this, selectedPosition);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
