/*
 * Concrete binding for the template plaza layout, which has a LinearLayout root holding a title
 * bar, two ComposeView hosts and a SmartRefreshLayout. mapBindings fills a five-slot array using
 * the id-to-slot table, and the constructor passes the views to the abstract parent by slot. With
 * no variables or observables, a binding pass only clears the single dirty bit.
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

public class FraTemplatePlazaBindingImpl extends FraTemplatePlazaBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 4 each hold one id'd view, and the ids come from both R classes. Slot 0 is the
    // root.
    sViewsWithIds.put(R.id.titleBar, 1);
    sViewsWithIds.put(com.briralia.handshop.R.id.composeTopTab, 2);
    sViewsWithIds.put(R.id.refreshLayout, 3);
    sViewsWithIds.put(com.briralia.handshop.R.id.compose_content, 4);
  }
  @NonNull
  private final LinearLayout rootLayout;

  public FraTemplatePlazaBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 5 is the root plus four id'd views, one more than the highest slot number.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private FraTemplatePlazaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The slots here must match sViewsWithIds. For example, compose_content is at 4 and
    // composeTopTab is at 2, so each ComposeView reaches its own parent field.
    super(bindingComponent, root, 0
        , (androidx.compose.ui.platform.ComposeView) bindings[4]
        , (androidx.compose.ui.platform.ComposeView) bindings[2]
        , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[3]
        , (com.briralia.handshop.view.TitleBar) bindings[1]
        );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    // Frees the root's layout tag after mapping, and setRootTag then ties the binding to that
    // view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets the only defined flag, and requestRebind defers the pass.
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
    // The id and value are ignored, because this layout declares no variables.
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
      // There is nothing to apply, so the pass only resets the flags.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
