/*
 * Typed references for frag_task_excitation_list. One of them is a nested CommonTitleLayoutBinding
 * for an included layout rather than a view; the others are a RadiusImageView, a FrameLayout and
 * two TextViews. The protected constructor stores them once, and the static inflate and bind
 * methods produce instances from a LayoutInflater or an existing view.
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
 * View references for the frag_task_excitation_list layout, one final field per view that carries an id there.
 */
public abstract class FragTaskExcitationListBinding extends ViewDataBinding {
  /**
   * This is a binding, so the title bar's bottomLine, btnBack and txtTitle are reached through it,
   * for example includeTitleLayout.btnBack.
   */
  @NonNull
  public final com.briralia.handshop.databinding.CommonTitleLayoutBinding includeTitleLayout;

  /**
   * Typed as RadiusImageView rather than ImageView, so its own methods are usable without a cast.
   */
  @NonNull
  public final com.briralia.handshop.view.RadiusImageView ivProductIcon;

  @NonNull
  public final android.widget.FrameLayout layoutContent;

  @NonNull
  public final android.widget.TextView tvProductDesc;

  @NonNull
  public final android.widget.TextView tvProductName;

  protected FragTaskExcitationListBinding(Object _bindingComponent, View _root, int _localFieldCount, com.briralia.handshop.databinding.CommonTitleLayoutBinding includeTitleLayout, com.briralia.handshop.view.RadiusImageView ivProductIcon, android.widget.FrameLayout layoutContent, android.widget.TextView tvProductDesc, android.widget.TextView tvProductName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeTitleLayout = includeTitleLayout;
    this.ivProductIcon = ivProductIcon;
    this.layoutContent = layoutContent;
    this.tvProductDesc = tvProductDesc;
    this.tvProductName = tvProductName;
  }

  @NonNull
  public static FragTaskExcitationListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates with the default binding component; pass attachToRoot as true only with a non-null
    // root.
    return ViewDataBinding.<FragTaskExcitationListBinding>inflateInternal(inflater, R.layout.frag_task_excitation_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragTaskExcitationListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragTaskExcitationListBinding bind(@NonNull View view) {
    return (FragTaskExcitationListBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.frag_task_excitation_list);
  }
}
