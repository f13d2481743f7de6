/*
 * Concrete binding for fra_opus_preview. One mapBindings walk fills a 22-slot array: slot 0 holds
 * the LinearLayout root and slots 1 to 21 hold the views listed in sViewsWithIds. The private
 * constructor casts these slots and hands them to the parent in order. After tagging the root it
 * marks itself dirty, and the rebind cycle then only clears the flag, since no variables or
 * observable fields are declared.
 */
package com.briralia.handshop.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briralia.handshop.R;

public class FraOpusPreviewBindingImpl extends FraOpusPreviewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Each id maps to the array slot its field reads. These numbers must agree with the casts in
    // the private constructor; for example, R.id.videoView maps to 21, and bindings[21] is cast to
    // EmptyControlVideo.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.btnChange, 1);
    sViewsWithIds.put(R.id.btnMore, 2);
    sViewsWithIds.put(R.id.btnPush, 3);
    sViewsWithIds.put(R.id.flContent, 4);
    sViewsWithIds.put(R.id.flLoading, 5);
    sViewsWithIds.put(R.id.imgDelete, 6);
    sViewsWithIds.put(R.id.imgPlay, 7);
    sViewsWithIds.put(R.id.ivBack, 8);
    sViewsWithIds.put(R.id.ivError, 9);
    sViewsWithIds.put(R.id.ivLoading, 10);
    sViewsWithIds.put(R.id.ivMore, 11);
    sViewsWithIds.put(R.id.llAction, 12);
    sViewsWithIds.put(R.id.llBack, 13);
    sViewsWithIds.put(R.id.maskView, 14);
    sViewsWithIds.put(R.id.statusBar, 15);
    sViewsWithIds.put(R.id.tvCopywriting, 16);
    sViewsWithIds.put(R.id.tvLoading, 17);
    sViewsWithIds.put(R.id.tvLoadingTips, 18);
    sViewsWithIds.put(R.id.tvTime, 19);
    sViewsWithIds.put(R.id.tvTitleRight, 20);
    sViewsWithIds.put(R.id.videoView, 21);
  }
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public FraOpusPreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 22 is the root slot plus the 21 registered ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
  }
  private FraOpusPreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.FrameLayout) bindings[4]
        , (android.widget.FrameLayout) bindings[5]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.ImageView) bindings[11]
        , (android.widget.LinearLayout) bindings[12]
        , (android.widget.LinearLayout) bindings[13]
        , (android.view.View) bindings[14]
        , (android.view.View) bindings[15]
        , (android.widget.TextView) bindings[16]
        , (android.widget.TextView) bindings[17]
        , (android.widget.TextView) bindings[18]
        , (android.widget.TextView) bindings[19]
        , (android.widget.TextView) bindings[20]
        , (com.briralia.handshop.view.video.EmptyControlVideo) bindings[21]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the root LinearLayout's tag, then setRootTag links this binding to the root view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // The field initializer left mDirtyFlags at all ones. This call resets it to 1 and requests a
    // rebind, so hasPendingBindings is true until executeBindings runs.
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
    // Any variable id is reported as set, though nothing is stored.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false for every field, so no observed change schedules a rebind.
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
