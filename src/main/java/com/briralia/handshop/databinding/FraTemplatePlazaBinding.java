/*
 * Typed access to the four id-bearing views of fra_template_plaza: two ComposeViews, a
 * SmartRefreshLayout and a TitleBar. The static inflate and bind factories go through
 * ViewDataBinding with R.layout.fra_template_plaza and the default binding component. The
 * protected constructor fixes each reference once.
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
 * View references for the fra_template_plaza layout, one final field per view that carries an id there.
 */
public abstract class FraTemplatePlazaBinding extends ViewDataBinding {
  /**
   * composeContent and composeTopTab share one type, so only their field name and constructor
   * position tell them apart.
   */
  @NonNull
  public final androidx.compose.ui.platform.ComposeView composeContent;

  @NonNull
  public final androidx.compose.ui.platform.ComposeView composeTopTab;

  @NonNull
  public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;

  @NonNull
  public final com.briralia.handshop.view.TitleBar titleBar;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged, and the four views are stored as given.
   */
  protected FraTemplatePlazaBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.compose.ui.platform.ComposeView composeContent, androidx.compose.ui.platform.ComposeView composeTopTab, com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout, com.briralia.handshop.view.TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.composeContent = composeContent;
    this.composeTopTab = composeTopTab;
    this.refreshLayout = refreshLayout;
    this.titleBar = titleBar;
  }

  @NonNull
  public static FraTemplatePlazaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<FraTemplatePlazaBinding>inflateInternal(inflater, R.layout.fra_template_plaza, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FraTemplatePlazaBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a tree that has no parent and is not attached.
    return inflate(inflater, null, false);
  }

  public static FraTemplatePlazaBinding bind(@NonNull View view) {
    // Casts the base bind result to this layout's type.
    return (FraTemplatePlazaBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fra_template_plaza);
  }
}
