package com.briralia.handshop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.util.Consumer;

/**
 * A dialog showing getLayoutId(): the constructor sets the layout, runs initView() and places the window.
 * A result given to onObserverDataChange reaches the listener set with setOnDataChangeListener and closes
 * the dialog.
 */
public abstract class BaseDialog<T> extends Dialog {
    protected final Context context;
    protected final Window dialogWindow;
    private Consumer<T> onDataChange;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        dialogWindow = getWindow();
        initView();
        dialogWindow.setGravity(getGravity());
        if (!isShowAnimation()) dialogWindow.setWindowAnimations(0);
        setHeightAndWidth();
    }

    public abstract int getLayoutId();

    protected abstract void initView();

    public int getGravity() {
        return Gravity.CENTER;
    }

    protected boolean isShowAnimation() {
        return true;
    }

    /** The window's size; by default as wide as the screen, as high as its content. */
    protected void setHeightAndWidth() {
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public BaseDialog<T> setOnDataChangeListener(Consumer<T> onDataChange) {
        this.onDataChange = onDataChange;
        return this;
    }

    public void onObserverDataChange(T data) {
        if (onDataChange != null) onDataChange.accept(data);
        dismiss();
    }
}
