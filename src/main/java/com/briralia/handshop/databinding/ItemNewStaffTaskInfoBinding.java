/*
 * Abstract data binding holder for the item_new_staff_task_info layout: ten public final fields
 * keep the views that carry an id there, and static factories either inflate the layout or attach
 * a binding to a view already inflated from it. Both paths go through ViewDataBinding with the
 * default binding component, which yields the concrete subclass; that subclass hands the views to
 * the constructor here, which only stores them.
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
 * View references for the item_new_staff_task_info layout, one final field per view that carries an id there.
 */
public abstract class ItemNewStaffTaskInfoBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivOrgIcon;

  @NonNull
  public final android.view.View labelTopAdmin;

  @NonNull
  public final android.view.View layoutEndReward;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvSubTask;

  @NonNull
  public final android.view.View splitLine;

  @NonNull
  public final android.widget.TextView tvOrgName;

  @NonNull
  public final android.widget.TextView tvRank;

  @NonNull
  public final android.widget.TextView tvRemainingTime;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.view.View viewTopLine;

  /**
   * Views arrive in the same order as the fields; the subclass fills each argument by casting one
   * slot of its mapped view array, so reordering parameters here means changing the matching casts
   * there as well.
   */
  protected ItemNewStaffTaskInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivOrgIcon, android.view.View labelTopAdmin, android.view.View layoutEndReward, androidx.recyclerview.widget.RecyclerView rvSubTask, android.view.View splitLine, android.widget.TextView tvOrgName, android.widget.TextView tvRank, android.widget.TextView tvRemainingTime, android.widget.TextView tvTitle, android.view.View viewTopLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivOrgIcon = ivOrgIcon;
    this.labelTopAdmin = labelTopAdmin;
    this.layoutEndReward = layoutEndReward;
    this.rvSubTask = rvSubTask;
    this.splitLine = splitLine;
    this.tvOrgName = tvOrgName;
    this.tvRank = tvRank;
    this.tvRemainingTime = tvRemainingTime;
    this.tvTitle = tvTitle;
    this.viewTopLine = viewTopLine;
  }

  @NonNull
  public static ItemNewStaffTaskInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the inflated root is not added to root, which then only supplies
    // layout parameters.
    return ViewDataBinding.<ItemNewStaffTaskInfoBinding>inflateInternal(inflater, R.layout.item_new_staff_task_info, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemNewStaffTaskInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemNewStaffTaskInfoBinding bind(@NonNull View view) {
    // The cast holds only for a view inflated from item_new_staff_task_info, as bind resolves the
    // binding class by that layout id.
    return (ItemNewStaffTaskInfoBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_new_staff_task_info);
  }
}
