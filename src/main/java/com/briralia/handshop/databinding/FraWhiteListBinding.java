/*
 * Exposes the one id-bearing view of fra_white_list, a FrameLayout, and creates the binding by
 * inflating that layout or by binding an already inflated view. Every factory uses the default
 * component from DataBindingUtil.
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
 * View references for the fra_white_list layout, one final field per view that carries an id there.
 */
public abstract class FraWhiteListBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.FrameLayout layoutTabContent;

  protected FraWhiteListBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout layoutTabContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutTabContent = layoutTabContent;
  }

  @NonNull
  public static FraWhiteListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // When root is non-null and attachToRoot is true, the inflated tree joins root; otherwise the
    // caller attaches it.
    return ViewDataBinding.<FraWhiteListBinding>inflateInternal(inflater, R.layout.fra_white_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FraWhiteListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  public static FraWhiteListBinding bind(@NonNull View view) {
    // Passes the fra_white_list layout id along with the view.
    return (FraWhiteListBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fra_white_list);
  }
}
