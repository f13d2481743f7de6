/*
 * Holds twenty-one typed view references from the fra_opus_preview layout and offers three ways to
 * obtain them: inflate into a parent, inflate without one, or bind an existing view. The fields
 * are final and set only in the protected constructor, so a subclass must locate every view before
 * calling super. FraOpusPreviewBindingImpl does this in one mapBindings pass. The view types are
 * TextViews, ImageViews, FrameLayouts and LinearLayouts, plus two plain Views and an
 * EmptyControlVideo.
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
 * View references for the fra_opus_preview layout, one final field per view that carries an id there.
 */
public abstract class FraOpusPreviewBinding extends ViewDataBinding {
  /**
   * The fields follow the alphabetical order of their ids, which matches bindings indices 1 to 21
   * in FraOpusPreviewBindingImpl; btnChange is index 1.
   */
  @NonNull
  public final android.widget.TextView btnChange;

  @NonNull
  public final android.widget.TextView btnMore;

  @NonNull
  public final android.widget.TextView btnPush;

  @NonNull
  public final android.widget.FrameLayout flContent;

  @NonNull
  public final android.widget.FrameLayout flLoading;

  @NonNull
  public final android.widget.ImageView imgDelete;

  @NonNull
  public final android.widget.ImageView imgPlay;

  @NonNull
  public final android.widget.ImageView ivBack;

  @NonNull
  public final android.widget.ImageView ivError;

  @NonNull
  public final android.widget.ImageView ivLoading;

  @NonNull
  public final android.widget.ImageView ivMore;

  @NonNull
  public final android.widget.LinearLayout llAction;

  @NonNull
  public final android.widget.LinearLayout llBack;

  /**
   * maskView and statusBar are typed as plain View, so only View methods are available without a
   * cast.
   */
  @NonNull
  public final android.view.View maskView;

  @NonNull
  public final android.view.View statusBar;

  @NonNull
  public final android.widget.TextView tvCopywriting;

  @NonNull
  public final android.widget.TextView tvLoading;

  @NonNull
  public final android.widget.TextView tvLoadingTips;

  @NonNull
  public final android.widget.TextView tvTime;

  @NonNull
  public final android.widget.TextView tvTitleRight;

  /**
   * The constructor takes this field last, from bindings index 21.
   */
  @NonNull
  public final com.briralia.handshop.view.video.EmptyControlVideo videoView;

  /**
   * Arguments arrive in field declaration order. Swapping two arguments of the same type would
   * still compile but would bind the wrong view.
   */
  protected FraOpusPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView btnChange, android.widget.TextView btnMore, android.widget.TextView btnPush, android.widget.FrameLayout flContent, android.widget.FrameLayout flLoading, android.widget.ImageView imgDelete, android.widget.ImageView imgPlay, android.widget.ImageView ivBack, android.widget.ImageView ivError, android.widget.ImageView ivLoading, android.widget.ImageView ivMore, android.widget.LinearLayout llAction, android.widget.LinearLayout llBack, android.view.View maskView, android.view.View statusBar, android.widget.TextView tvCopywriting, android.widget.TextView tvLoading, android.widget.TextView tvLoadingTips, android.widget.TextView tvTime, android.widget.TextView tvTitleRight, com.briralia.handshop.view.video.EmptyControlVideo videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnChange = btnChange;
    this.btnMore = btnMore;
    this.btnPush = btnPush;
    this.flContent = flContent;
    this.flLoading = flLoading;
    this.imgDelete = imgDelete;
    this.imgPlay = imgPlay;
    this.ivBack = ivBack;
    this.ivError = ivError;
    this.ivLoading = ivLoading;
    this.ivMore = ivMore;
    this.llAction = llAction;
    this.llBack = llBack;
    this.maskView = maskView;
    this.statusBar = statusBar;
    this.tvCopywriting = tvCopywriting;
    this.tvLoading = tvLoading;
    this.tvLoadingTips = tvLoadingTips;
    this.tvTime = tvTime;
    this.tvTitleRight = tvTitleRight;
    this.videoView = videoView;
  }

  @NonNull
  public static FraOpusPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates R.layout.fra_opus_preview with the default component; attachToRoot only has an
    // effect with a non-null root.
    return ViewDataBinding.<FraOpusPreviewBinding>inflateInternal(inflater, R.layout.fra_opus_preview, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FraOpusPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form, with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  public static FraOpusPreviewBinding bind(@NonNull View view) {
    // Takes a view already inflated from fra_opus_preview and casts the result to this type.
    return (FraOpusPreviewBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fra_opus_preview);
  }
}
