/*
 * Concrete binding for the task excitation list layout, which embeds the common title layout
 * through an <include> that gets its own child binding. The included binding is the single
 * observed local field, id 0, so its dirty bit, its pending state, its lifecycle owner and its
 * binding passes are all passed on from this parent. Dirty flag bit 0 tracks the include, and bit
 * 1 marks a full invalidation.
 */
package com.briralia.handshop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragTaskExcitationListBindingImpl extends FragTaskExcitationListBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // The table size 6 matches the six-slot bindings array. setIncludes(0, ...) declares that the
    // root, at slot 0, holds the include tagged common_title_layout, and that its binding goes
    // into slot 1 with the given layout id.
    sIncludes = new ViewDataBinding.IncludedLayouts(6);
    sIncludes.setIncludes(0
        , new String[] {"common_title_layout"}
        , new int[] {1}
        , new int[] {com.briralia.handshop.R.layout.common_title_layout});
    sViewsWithIds = new SparseIntArray();
    // Slots 2 to 5 are the plain id'd views, after the include's slot 1.
    sViewsWithIds.put(com.briralia.fmzj.R.id.ivProductIcon, 2);
    sViewsWithIds.put(com.briralia.fmzj.R.id.tvProductName, 3);
    sViewsWithIds.put(com.briralia.fmzj.R.id.tvProductDesc, 4);
    sViewsWithIds.put(com.briralia.handshop.R.id.layout_content, 5);
  }
  @NonNull
  private final LinearLayout mboundView0;

  public FragTaskExcitationListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 6 covers the root, the included binding and the four views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private FragTaskExcitationListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // localFieldCount is 1 because the included binding is watched as local field 0, and
    // bindings[1] is that binding rather than a View.
    super(bindingComponent, root, 1
        , (com.briralia.handshop.databinding.CommonTitleLayoutBinding) bindings[1]
        , (com.briralia.handshop.view.RadiusImageView) bindings[2]
        , (android.widget.FrameLayout) bindings[5]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[3]
        );
    // Registers the child binding with this parent, which ties the child's rebinding and change
    // reporting to this binding.
    setContainedBinding(this.includeTitleLayout);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2L is flag 1, the full invalidation. Bit 0 is left for changes coming from the
        // include.
        mDirtyFlags = 0x2L;
    }
    // Invalidates the child too, so that its views are rebound along with this one.
    includeTitleLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // A pending pass in the included binding makes this binding pending as well, even when its own
    // flags are zero.
    if (includeTitleLayout.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passes the same lifecycle owner to the include, so that any LiveData it binds follows the
    // same lifecycle.
    includeTitleLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Local field 0 is the included binding, and any other id is not observed.
        return onChangeIncludeTitleLayout((com.briralia.handshop.databinding.CommonTitleLayoutBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeIncludeTitleLayout(CommonTitleLayoutBinding IncludeTitleLayout, int fieldId) {
    switch (fieldId) {
      // change of the whole included binding
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // Runs the child's pending bindings inside this pass, after this binding's own flags are
    // cleared.
    executeBindingsOn(includeTitleLayout);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): includeTitleLayout
      flag 1 (0x2L): null
    flag mapping end*/
}
