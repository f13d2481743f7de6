/*
 * Abstract data binding holder for layout_edit_works_title: five public final fields keep the id'd
 * views, one of them typed as the app's TextStickerContainer view. Static factories create the
 * binding by inflating the layout or by binding a view already inflated from it, both through
 * ViewDataBinding and the default binding component.
 */
package com.briralia.handshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briralia.handshop.R;

/**
 * View references for the layout_edit_works_title layout, one final field per view that carries an id there.
 */
public abstract class LayoutEditWorksTitleBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.FrameLayout flTitle;

  @NonNull
  public final android.widget.ImageView ivBg;

  @NonNull
  public final android.widget.LinearLayout llBack;

  /**
   * Typed as the custom container class, so its own methods are reachable without a cast.
   */
  @NonNull
  public final com.briralia.handshop.douyin_followed.ui.view.TextStickerContainer titleView;

  @NonNull
  public final android.widget.TextView tvRight;

  protected LayoutEditWorksTitleBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout flTitle, android.widget.ImageView ivBg, android.widget.LinearLayout llBack, com.briralia.handshop.douyin_followed.ui.view.TextStickerContainer titleView, android.widget.TextView tvRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flTitle = flTitle;
    this.ivBg = ivBg;
    this.llBack = llBack;
    this.titleView = titleView;
    this.tvRight = tvRight;
  }

  @NonNull
  public static LayoutEditWorksTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The inflated root joins root only when attachToRoot is true.
    return ViewDataBinding.<LayoutEditWorksTitleBinding>inflateInternal(inflater, R.layout.layout_edit_works_title, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutEditWorksTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutEditWorksTitleBinding bind(@NonNull View view) {
    // Casting is valid only for a view inflated from this layout.
    return (LayoutEditWorksTitleBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_edit_works_title);
  }
}
