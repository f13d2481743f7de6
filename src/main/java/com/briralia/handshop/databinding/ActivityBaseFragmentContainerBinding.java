/*
 * Exposes the DrawerLayout, the FrameLayout container and the TitleBar of
 * activity_base_fragment_container as typed fields. The binding is created either by inflating
 * that layout or from a view that already holds it. The fields are assigned once in the protected
 * constructor, which subclasses call with views they have already located in the tree.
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
 * View references for the activity_base_fragment_container layout, one final field per view that carries an id there.
 */
public abstract class ActivityBaseFragmentContainerBinding extends ViewDataBinding {
  @NonNull
  public final androidx.drawerlayout.widget.DrawerLayout drawerLayout;

  @NonNull
  public final android.widget.FrameLayout layoutContainer;

  @NonNull
  public final com.briralia.handshop.view.TitleBar titleBar;

  protected ActivityBaseFragmentContainerBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.drawerlayout.widget.DrawerLayout drawerLayout, android.widget.FrameLayout layoutContainer, com.briralia.handshop.view.TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.drawerLayout = drawerLayout;
    this.layoutContainer = layoutContainer;
    this.titleBar = titleBar;
  }

  @NonNull
  public static ActivityBaseFragmentContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the layout id and the default binding component. When attachToRoot is true and root
    // is non-null, the inflated tree is added to root.
    return ViewDataBinding.<ActivityBaseFragmentContainerBinding>inflateInternal(inflater, R.layout.activity_base_fragment_container, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityBaseFragmentContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityBaseFragmentContainerBinding bind(@NonNull View view) {
    // Uses the same default binding component that inflate passes.
    return (ActivityBaseFragmentContainerBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_base_fragment_container);
  }
}
