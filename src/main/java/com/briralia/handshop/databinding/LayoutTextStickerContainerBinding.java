/*
 * Abstract data binding holder for layout_text_sticker_container, keeping three id'd views: a
 * plain View, an ImageView and a FrameLayout. Static factories inflate the layout or bind an
 * existing view through ViewDataBinding with the default binding component, and the constructor
 * stores the views its concrete subclass passes.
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
 * View references for the layout_text_sticker_container layout, one final field per view that carries an id there.
 */
public abstract class LayoutTextStickerContainerBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View boundaryView;

  @NonNull
  public final android.widget.ImageView ivRightMenu;

  @NonNull
  public final android.widget.FrameLayout layoutContent;

  /**
   * The three views come from slots 1 to 3 of the subclass's mapped array, in parameter order.
   */
  protected LayoutTextStickerContainerBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View boundaryView, android.widget.ImageView ivRightMenu, android.widget.FrameLayout layoutContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.boundaryView = boundaryView;
    this.ivRightMenu = ivRightMenu;
    this.layoutContent = layoutContent;
  }

  @NonNull
  public static LayoutTextStickerContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only lends layout parameters.
    return ViewDataBinding.<LayoutTextStickerContainerBinding>inflateInternal(inflater, R.layout.layout_text_sticker_container, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutTextStickerContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutTextStickerContainerBinding bind(@NonNull View view) {
    // Valid only for a view inflated from layout_text_sticker_container.
    return (LayoutTextStickerContainerBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_text_sticker_container);
  }
}
