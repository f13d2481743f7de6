/*
 * Concrete binding for the white list layout, which has a LinearLayout root and one id'd
 * FrameLayout, layoutTabContent, that serves as the content container. The binding maps a two-slot
 * array, passes slot 1 to the parent and keeps slot 0 as the root. It has no variables or
 * observables, so a binding pass only resets its dirty flag.
 */
package com.briralia.handshop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briralia.fmzj.R;

public class FraWhiteListBindingImpl extends FraWhiteListBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // This layout's single id'd view gets slot 1.
    sViewsWithIds.put(R.id.layoutTabContent, 1);
  }
  @NonNull
  private final LinearLayout rootLayout;

  public FraWhiteListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 2 covers the root in slot 0 and the FrameLayout in slot 1.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private FraWhiteListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The one cast matches the slot of R.id.layoutTabContent.
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[1]
        );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    // Frees the root's layout tag once mapBindings has used it.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1L is the only flag, and requestRebind schedules the pass for later.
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
    // There are no variables, so the arguments are ignored and true is returned.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Resetting the flags is all the pass does, which ends the pending state.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
