/*
 * Abstract data binding holder for item_staff_sub_task_info: ten public final fields give direct
 * access to the TextViews, the ImageView, the RecyclerView and the plain views that carry ids
 * there. The static inflate and bind factories produce a binding through ViewDataBinding using the
 * default binding component. The concrete subclass supplies the views to the constructor, which
 * only stores them, so callers read the fields instead of looking views up by id.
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
 * View references for the item_staff_sub_task_info layout, one final field per view that carries an id there.
 */
public abstract class ItemStaffSubTaskInfoBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView btnShare;

  @NonNull
  public final android.widget.ImageView ivCoverImage;

  @NonNull
  public final android.view.View ivLiving;

  @NonNull
  public final android.view.View ivVideoTag;

  @NonNull
  public final android.view.View layoutActivityInfo;

  @NonNull
  public final android.view.View layoutTaskContent;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvTargetList;

  @NonNull
  public final android.widget.TextView tvActivityLabel;

  @NonNull
  public final android.widget.TextView tvContentTitle;

  @NonNull
  public final android.widget.TextView tvTargetDesc;

  /**
   * Parameter order follows the slot order 1 to 10 used by the subclass's casts; changing one
   * without the other would assign a view to the wrong field or fail the cast.
   */
  protected ItemStaffSubTaskInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView btnShare, android.widget.ImageView ivCoverImage, android.view.View ivLiving, android.view.View ivVideoTag, android.view.View layoutActivityInfo, android.view.View layoutTaskContent, androidx.recyclerview.widget.RecyclerView rvTargetList, android.widget.TextView tvActivityLabel, android.widget.TextView tvContentTitle, android.widget.TextView tvTargetDesc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnShare = btnShare;
    this.ivCoverImage = ivCoverImage;
    this.ivLiving = ivLiving;
    this.ivVideoTag = ivVideoTag;
    this.layoutActivityInfo = layoutActivityInfo;
    this.layoutTaskContent = layoutTaskContent;
    this.rvTargetList = rvTargetList;
    this.tvActivityLabel = tvActivityLabel;
    this.tvContentTitle = tvContentTitle;
    this.tvTargetDesc = tvTargetDesc;
  }

  @NonNull
  public static ItemStaffSubTaskInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates item_staff_sub_task_info; root, when given, supplies layout parameters and receives
    // the view only if attachToRoot is true.
    return ViewDataBinding.<ItemStaffSubTaskInfoBinding>inflateInternal(inflater, R.layout.item_staff_sub_task_info, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemStaffSubTaskInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout parameters from XML have nothing to resolve against.
    return inflate(inflater, null, false);
  }

  public static ItemStaffSubTaskInfoBinding bind(@NonNull View view) {
    return (ItemStaffSubTaskInfoBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_staff_sub_task_info);
  }
}
