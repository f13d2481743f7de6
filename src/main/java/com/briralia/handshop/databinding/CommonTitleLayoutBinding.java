/*
 * Typed references to the parts of common_title_layout: a bottom divider View, a back ImageView
 * and a title TextView. Instances come from inflating that layout or from binding a view already
 * inflated from it. FragTaskExcitationListBinding holds one of these as its includeTitleLayout
 * field.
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
 * View references for the common_title_layout layout, one final field per view that carries an id there.
 */
public abstract class CommonTitleLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View bottomLine;

  @NonNull
  public final android.widget.ImageView btnBack;

  @NonNull
  public final android.widget.TextView txtTitle;

  /**
   * Each reference is fixed here; CommonTitleLayoutBindingImpl supplies them from slots 1 to 3 of
   * its bindings array.
   */
  protected CommonTitleLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View bottomLine, android.widget.ImageView btnBack, android.widget.TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLine = bottomLine;
    this.btnBack = btnBack;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public static CommonTitleLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<CommonTitleLayoutBinding>inflateInternal(inflater, R.layout.common_title_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CommonTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the result unattached, so the caller decides where the title bar goes.
    return inflate(inflater, null, false);
  }

  public static CommonTitleLayoutBinding bind(@NonNull View view) {
    return (CommonTitleLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.common_title_layout);
  }
}
