/*
 * Abstract data binding holder for staff_new_task_ceter: six public final fields keep id'd views,
 * while layoutTitle keeps the binding of an included common_title_layout rather than a view.
 * Static factories inflate the layout or bind an existing view through ViewDataBinding with the
 * default binding component. The concrete subclass builds the included binding and all views and
 * passes them to the constructor, which only stores them.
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
 * View references for the staff_new_task_ceter layout, one final field per view that carries an id there.
 */
public abstract class StaffNewTaskCeterBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View btnFilter;

  @NonNull
  public final android.view.View btnTodoTips;

  @NonNull
  public final android.view.View layoutCash;

  /**
   * A nested binding object, so its views are reached as fields of layoutTitle, not directly from
   * this class.
   */
  @NonNull
  public final com.briralia.handshop.databinding.CommonTitleLayoutBinding layoutTitle;

  @NonNull
  public final android.widget.TextView tvIncome;

  @NonNull
  public final android.widget.TextView tvUnCompleted;

  @NonNull
  public final android.widget.TextView tvWillIncome;

  /**
   * The subclass passes a local field count of 1 for this layout.
   */
  protected StaffNewTaskCeterBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View btnFilter, android.view.View btnTodoTips, android.view.View layoutCash, com.briralia.handshop.databinding.CommonTitleLayoutBinding layoutTitle, android.widget.TextView tvIncome, android.widget.TextView tvUnCompleted, android.widget.TextView tvWillIncome) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFilter = btnFilter;
    this.btnTodoTips = btnTodoTips;
    this.layoutCash = layoutCash;
    this.layoutTitle = layoutTitle;
    this.tvIncome = tvIncome;
    this.tvUnCompleted = tvUnCompleted;
    this.tvWillIncome = tvWillIncome;
  }

  @NonNull
  public static StaffNewTaskCeterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates staff_new_task_ceter together with its included title layout; root receives it only
    // if attachToRoot is true.
    return ViewDataBinding.<StaffNewTaskCeterBinding>inflateInternal(inflater, R.layout.staff_new_task_ceter, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static StaffNewTaskCeterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StaffNewTaskCeterBinding bind(@NonNull View view) {
    return (StaffNewTaskCeterBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.staff_new_task_ceter);
  }
}
