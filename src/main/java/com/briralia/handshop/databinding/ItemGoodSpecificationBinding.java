/*
 * Typed access to the two id-bearing views of item_good_specification, an ImageView and a
 * TextView, with static factories that inflate the layout or bind an existing view.
 * ItemGoodSpecificationBindingImpl supplies the concrete instances, with a LinearLayout root.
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
 * View references for the item_good_specification layout, one final field per view that carries an id there.
 */
public abstract class ItemGoodSpecificationBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView imgClose;

  @NonNull
  public final android.widget.TextView tvContent;

  /**
   * Both references are fixed here; the subclass passes bindings slots 1 and 2 in that order.
   */
  protected ItemGoodSpecificationBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView imgClose, android.widget.TextView tvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgClose = imgClose;
    this.tvContent = tvContent;
  }

  @NonNull
  public static ItemGoodSpecificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflating into a parent with attachToRoot set to false gives the view the parent's layout
    // params without adding it to the parent.
    return ViewDataBinding.<ItemGoodSpecificationBinding>inflateInternal(inflater, R.layout.item_good_specification, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemGoodSpecificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached, with no parent.
    return inflate(inflater, null, false);
  }

  public static ItemGoodSpecificationBinding bind(@NonNull View view) {
    return (ItemGoodSpecificationBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_good_specification);
  }
}
