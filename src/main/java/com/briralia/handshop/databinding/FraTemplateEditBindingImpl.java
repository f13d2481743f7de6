/*
 * Concrete binding for the template edit layout. It finds each id'd view in one pass over the
 * hierarchy and hands them, cast, to the abstract parent. The static table sViewsWithIds gives
 * each view id a fixed slot in the array that mapBindings fills, and slot 0 is the root
 * FrameLayout. The layout declares no variables and observes nothing, so binding passes do nothing
 * except clear a single dirty bit.
 */
package com.briralia.handshop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briralia.handshop.R;

public class FraTemplateEditBindingImpl extends FraTemplateEditBinding  {

  /**
   * There are no <include> tags in this layout, so mapBindings gets no include table.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Keys are view ids, taken from both the handshop and the fmzj R classes, and values are slots
    // 1 to 35. Slot 0 is left for the root, which mapBindings places there from its tag.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.errorLayout, 1);
    sViewsWithIds.put(com.briralia.fmzj.R.id.layoutContent, 2);
    sViewsWithIds.put(R.id.ivDefault, 3);
    sViewsWithIds.put(com.briralia.fmzj.R.id.tvDefault, 4);
    sViewsWithIds.put(R.id.btnRetry, 5);
    sViewsWithIds.put(com.briralia.fmzj.R.id.contentLayout, 6);
    sViewsWithIds.put(R.id.flContent, 7);
    sViewsWithIds.put(R.id.flVideo, 8);
    sViewsWithIds.put(R.id.videoView, 9);
    sViewsWithIds.put(com.briralia.fmzj.R.id.imgPlay, 10);
    sViewsWithIds.put(R.id.maskView, 11);
    sViewsWithIds.put(R.id.ivImageCover, 12);
    sViewsWithIds.put(R.id.flUpload, 13);
    sViewsWithIds.put(R.id.tvUpload, 14);
    sViewsWithIds.put(R.id.bottomShowView, 15);
    sViewsWithIds.put(R.id.btnLocation, 16);
    sViewsWithIds.put(R.id.tvLocationName, 17);
    sViewsWithIds.put(R.id.tvCopyWriting, 18);
    sViewsWithIds.put(R.id.btnChangeText, 19);
    sViewsWithIds.put(R.id.tbRelativeContent, 20);
    sViewsWithIds.put(R.id.layoutRelativeContent, 21);
    sViewsWithIds.put(R.id.flTitle, 22);
    sViewsWithIds.put(R.id.llBack, 23);
    sViewsWithIds.put(com.briralia.fmzj.R.id.ibBack, 24);
    sViewsWithIds.put(R.id.btnLeft, 25);
    sViewsWithIds.put(com.briralia.fmzj.R.id.tvTitle, 26);
    sViewsWithIds.put(R.id.tvTutorial, 27);
    sViewsWithIds.put(R.id.progressbar, 28);
    sViewsWithIds.put(R.id.flBottomBtns, 29);
    sViewsWithIds.put(R.id.btnSaveChange, 30);
    sViewsWithIds.put(com.briralia.fmzj.R.id.btnConfirm, 31);
    sViewsWithIds.put(R.id.flTips, 32);
    sViewsWithIds.put(R.id.boundaryView, 33);
    sViewsWithIds.put(R.id.ivRightMenu, 34);
    sViewsWithIds.put(R.id.titleView, 35);
  }
  @NonNull
  private final FrameLayout rootLayout;

  public FraTemplateEditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 36 is the array length: the root in slot 0 plus the 35 id'd views in slots 1 to 35, which is
    // the highest value in sViewsWithIds plus one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
  }
  private FraTemplateEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each index here must equal the slot that sViewsWithIds gave the matching id. For example,
    // R.id.bottomShowView maps to 15, so bindings[15] is the first argument, which becomes
    // bottomShowView. The 0 says no observable local fields are tracked.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[15]
        , (android.view.View) bindings[33]
        , (android.widget.ImageView) bindings[19]
        , (com.briralia.handshop.view.CustomBgButton) bindings[31]
        , (android.widget.TextView) bindings[25]
        , (android.widget.FrameLayout) bindings[16]
        , (com.briralia.handshop.view.CustomBgButton) bindings[5]
        , (com.briralia.handshop.view.CustomBgButton) bindings[30]
        , (android.widget.RelativeLayout) bindings[6]
        , (android.widget.FrameLayout) bindings[1]
        , (android.widget.FrameLayout) bindings[29]
        , (android.widget.FrameLayout) bindings[7]
        , (android.widget.FrameLayout) bindings[32]
        , (android.widget.FrameLayout) bindings[22]
        , (android.widget.FrameLayout) bindings[13]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
        , (android.widget.ImageButton) bindings[24]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[12]
        , (android.widget.ImageView) bindings[34]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.FrameLayout) bindings[21]
        , (android.widget.LinearLayout) bindings[23]
        , (android.view.View) bindings[11]
        , (android.widget.ProgressBar) bindings[28]
        , (com.flyco.tablayout.CommonTabLayout) bindings[20]
        , (com.briralia.handshop.douyin_followed.ui.view.TextStickerContainer) bindings[35]
        , (android.widget.TextView) bindings[18]
        , (com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView) bindings[4]
        , (android.widget.TextView) bindings[17]
        , (android.widget.TextView) bindings[26]
        , (android.widget.TextView) bindings[27]
        , (android.widget.TextView) bindings[14]
        , (com.briralia.handshop.view.video.EmptyControlVideo) bindings[9]
        );
    this.rootLayout = (android.widget.FrameLayout) bindings[0];
    // Clears the layout tag on the root view that mapBindings used to recognise it, so the view's
    // tag is free for app code.
    this.rootLayout.setTag(null);
    // Stores this binding on the root so that a later bind or getBinding call on that view returns
    // this object instead of building a new one.
    setRootTag(root);
    // Marks the binding dirty so that a first pass is scheduled, even though no variable has been
    // set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1L is the only flag this layout defines. requestRebind then schedules executeBindings
        // on the next frame instead of running it immediately.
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
    // There are no layout variables, so the id and the value are not stored, and true is still
    // returned for any id.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observables are registered, so a change callback never marks anything dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing the flags is the whole pass. Afterwards hasPendingBindings returns false until
      // invalidateAll runs again.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
