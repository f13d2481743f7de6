/*
 * Concrete binding for item_staff_sub_task_info that binds no data. Construction maps the root and
 * ten id'd views into an eleven-slot array, passes slots 1 to 10 to the abstract parent, keeps
 * slot 0 as the root, tags the root and requests a rebind; every later rebind only resets the
 * dirty flags.
 */
package com.briralia.handshop.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briralia.handshop.R;

public class ItemStaffSubTaskInfoBindingImpl extends ItemStaffSubTaskInfoBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Slot numbers here must agree with the indices cast in the private constructor; for example
    // btnShare is slot 1 and arrives as the first view argument.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.btnShare, 1);
    sViewsWithIds.put(R.id.ivCoverImage, 2);
    sViewsWithIds.put(R.id.ivLiving, 3);
    sViewsWithIds.put(R.id.ivVideoTag, 4);
    sViewsWithIds.put(R.id.layoutActivityInfo, 5);
    sViewsWithIds.put(R.id.layoutTaskContent, 6);
    sViewsWithIds.put(R.id.rvTargetList, 7);
    sViewsWithIds.put(R.id.tvActivityLabel, 8);
    sViewsWithIds.put(R.id.tvContentTitle, 9);
    sViewsWithIds.put(R.id.tvTargetDesc, 10);
  }
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ItemStaffSubTaskInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private ItemStaffSubTaskInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local observable fields: nothing in this layout is watched for changes.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.view.View) bindings[3]
        , (android.view.View) bindings[4]
        , (android.view.View) bindings[5]
        , (android.view.View) bindings[6]
        , (androidx.recyclerview.widget.RecyclerView) bindings[7]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[10]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Leaves the binding dirty, so hasPendingBindings is true until the first executeBindings.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Before any invalidation the field starts at all ones, which also counts as pending.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No field is observed, so every change notice is reported unhandled.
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
