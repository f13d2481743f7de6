package com.briralia.handshop.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A dialog fragment that inflates getLayoutId(), binds its views (ButterKnife) and then runs initView().
 * A result given to onObserverDataChange reaches the listener set with setOnDataChangeListener.
 */
public abstract class BaseDialogFragment<T> extends DialogFragment {
    /** Whether back and a touch outside close the dialog; set it in onFinishInflate. */
    protected boolean cancelable = true;
    private Consumer<T> onDataChange;
    private Unbinder unbinder;

    public abstract int getLayoutId();

    protected abstract void initView();

    /** Where the window sits: at the bottom, full width, unless a dialog says otherwise. */
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    /** Runs once the layout is inflated. */
    protected void onFinishInflate() {
    }

    public BaseDialogFragment<T> setOnDataChangeListener(Consumer<T> onDataChange) {
        this.onDataChange = onDataChange;
        return this;
    }

    public void onObserverDataChange(T data) {
        if (onDataChange != null) onDataChange.accept(data);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        onFinishInflate();
        setCancelable(cancelable);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        initView();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) return;
        window.setGravity(getGravity());
        if (getGravity() == Gravity.BOTTOM) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }
}
