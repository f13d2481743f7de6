/*
 * Concrete binding for item_new_staff_task_info with no variables and no expressions. Its
 * constructor collects the root and the ten id'd views into an array, passes them to the abstract
 * parent, tags the root with this binding and marks itself dirty; executeBindings later only
 * clears that mark, so this class never writes to the views.
 */
package com.briralia.handshop.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briralia.handshop.R;

public class ItemNewStaffTaskInfoBindingImpl extends ItemNewStaffTaskInfoBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Each id is keyed to its slot in the mapped array; slot 0 is kept for the root LinearLayout,
    // so the ids take 1 to 10, matching the casts in the private constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ivOrgIcon, 1);
    sViewsWithIds.put(R.id.labelTopAdmin, 2);
    sViewsWithIds.put(R.id.layoutEndReward, 3);
    sViewsWithIds.put(R.id.rvSubTask, 4);
    sViewsWithIds.put(R.id.splitLine, 5);
    sViewsWithIds.put(R.id.tvOrgName, 6);
    sViewsWithIds.put(R.id.tvRank, 7);
    sViewsWithIds.put(R.id.tvRemainingTime, 8);
    sViewsWithIds.put(R.id.tvTitle, 9);
    sViewsWithIds.put(R.id.viewTopLine, 10);
  }
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ItemNewStaffTaskInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Eleven slots: the root at 0 and ten views at 1 to 10; sIncludes is null, so no included
    // layout is looked up.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private ItemNewStaffTaskInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.view.View) bindings[2]
        , (android.view.View) bindings[3]
        , (androidx.recyclerview.widget.RecyclerView) bindings[4]
        , (android.view.View) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[9]
        , (android.view.View) bindings[10]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x1 is the only flag used; requestRebind then schedules executeBindings.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Accepts any variableId and stores nothing.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
