/*
 * Concrete binding for activity_base_fragment_container that finds its three views in one pass
 * over the tree and keeps a single dirty flag. The DrawerLayout is the root, so it fills slot 0
 * and needs no id entry, while the container and the TitleBar take slots 1 and 2. Rebinding only
 * clears the flag because the layout declares no variables.
 */
package com.briralia.handshop.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briralia.handshop.R;

public class ActivityBaseFragmentContainerBindingImpl extends ActivityBaseFragmentContainerBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.layoutContainer, 1);
    sViewsWithIds.put(R.id.titleBar, 2);
  }

  public ActivityBaseFragmentContainerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: the root plus the two ids registered in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ActivityBaseFragmentContainerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
        , (android.widget.FrameLayout) bindings[1]
        , (com.briralia.handshop.view.TitleBar) bindings[2]
        );
    // The root's tag is cleared directly through the drawerLayout field, since this class has no
    // separate root field.
    this.drawerLayout.setTag(null);
    setRootTag(root);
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
    // No fields are observed, so a change never requests a rebind.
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
