/*
 * Concrete binding for staff_new_task_ceter whose only job beyond holding views is to drive the
 * included common_title_layout binding. Construction maps the root, six id'd views and the include
 * into eight slots, registers the include as contained, tags the root and invalidates.
 * Invalidation, pending checks, the lifecycle owner and executeBindings are each forwarded to
 * layoutTitle after this binding's own part is handled.
 */
package com.briralia.handshop.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briralia.handshop.R;

public class StaffNewTaskCeterBindingImpl extends StaffNewTaskCeterBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Eight entries, one per mapped slot; setIncludes places the common_title_layout include under
    // the root at index 0 and stores its binding in slot 4, which is why the id table below skips
    // 4.
    sIncludes = new ViewDataBinding.IncludedLayouts(8);
    sIncludes.setIncludes(0
        , new String[] {"common_title_layout"}
        , new int[] {4}
        , new int[] {R.layout.common_title_layout});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.btnFilter, 1);
    sViewsWithIds.put(R.id.btnTodoTips, 2);
    sViewsWithIds.put(R.id.layoutCash, 3);
    sViewsWithIds.put(R.id.tvIncome, 5);
    sViewsWithIds.put(R.id.tvUnCompleted, 6);
    sViewsWithIds.put(R.id.tvWillIncome, 7);
  }
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public StaffNewTaskCeterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Eight slots: the root at 0, views at 1 to 3 and 5 to 7, and the included binding at 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private StaffNewTaskCeterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (android.view.View) bindings[1]
        , (android.view.View) bindings[2]
        , (android.view.View) bindings[3]
        , (com.briralia.handshop.databinding.CommonTitleLayoutBinding) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[7]
        );
    // Makes this binding the container of layoutTitle, so the included binding's rebind requests
    // go through this one.
    setContainedBinding(this.layoutTitle);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 marks a full invalidation, apart from bit 0x1 set in onFieldChange; a field
        // change afterwards gives 0x3 until executeBindings resets it to 0.
        mDirtyFlags = 0x2L;
    }
    layoutTitle.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (layoutTitle.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    layoutTitle.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    if (localFieldId == 0 && fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    executeBindingsOn(layoutTitle);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
