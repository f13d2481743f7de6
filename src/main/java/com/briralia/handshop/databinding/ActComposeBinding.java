/*
 * Gives typed access to the single ComposeView of the act_compose layout and builds the binding
 * from a LayoutInflater or from a view already inflated from that layout. Both inflate overloads
 * end in inflateInternal with R.layout.act_compose and the default binding component. bind casts
 * the base class result for an existing view of that layout.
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
 * View references for the act_compose layout, one final field per view that carries an id there.
 */
public abstract class ActComposeBinding extends ViewDataBinding {
  @NonNull
  public final androidx.compose.ui.platform.ComposeView composeContent;

  protected ActComposeBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.compose.ui.platform.ComposeView composeContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.composeContent = composeContent;
  }

  @NonNull
  public static ActComposeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActComposeBinding>inflateInternal(inflater, R.layout.act_compose, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActComposeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null root and a false attach flag mean the caller must add the returned root view to a
    // parent itself.
    return inflate(inflater, null, false);
  }

  public static ActComposeBinding bind(@NonNull View view) {
    return (ActComposeBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.act_compose);
  }
}
