/*
 * Abstract data binding for the template edit screen's layout, R.layout.fra_template_edit,
 * exposing each view that has an id in that layout as a final public field. The fields are filled
 * once, by the protected constructor, from views that a concrete subclass finds in the inflated
 * hierarchy. The static inflate overloads inflate the layout through
 * ViewDataBinding.inflateInternal, and the bind overloads wrap a view that was already inflated
 * from it. Both return this type, so callers reach the views through the fields and never call
 * findViewById.
 */
package com.briralia.handshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.flyco.tablayout.CommonTabLayout;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;
import com.briralia.handshop.R;
import com.briralia.handshop.douyin_followed.ui.view.TextStickerContainer;
import com.briralia.handshop.view.CustomBgButton;
import com.briralia.handshop.view.video.EmptyControlVideo;

public abstract class FraTemplateEditBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomShowView;

  @NonNull
  public final View boundaryView;

  @NonNull
  public final ImageView btnChangeText;

  @NonNull
  public final CustomBgButton btnConfirm;

  @NonNull
  public final TextView btnLeft;

  @NonNull
  public final FrameLayout btnLocation;

  @NonNull
  public final CustomBgButton btnRetry;

  @NonNull
  public final CustomBgButton btnSaveChange;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final FrameLayout errorLayout;

  @NonNull
  public final FrameLayout flBottomBtns;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final FrameLayout flTips;

  @NonNull
  public final FrameLayout flTitle;

  @NonNull
  public final FrameLayout flUpload;

  @NonNull
  public final ConstraintLayout flVideo;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageView imgPlay;

  @NonNull
  public final ImageView ivDefault;

  @NonNull
  public final ImageView ivImageCover;

  @NonNull
  public final ImageView ivRightMenu;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final FrameLayout layoutRelativeContent;

  @NonNull
  public final LinearLayout llBack;

  @NonNull
  public final View maskView;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final CommonTabLayout tbRelativeContent;

  @NonNull
  public final TextStickerContainer titleView;

  @NonNull
  public final TextView tvCopyWriting;

  @NonNull
  public final QMUISpanTouchFixTextView tvDefault;

  @NonNull
  public final TextView tvLocationName;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTutorial;

  @NonNull
  public final TextView tvUpload;

  @NonNull
  public final EmptyControlVideo videoView;

  /**
   * The argument order must match the order in which the concrete subclass casts and passes its
   * mapped views, because a swapped pair of views of the same type would compile but land in the
   * wrong fields. _localFieldCount is the number of observable fields the subclass tracks, which
   * is 0 for the implementation of this layout.
   */
  protected FraTemplateEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bottomShowView, View boundaryView, ImageView btnChangeText,
      CustomBgButton btnConfirm, TextView btnLeft, FrameLayout btnLocation, CustomBgButton btnRetry,
      CustomBgButton btnSaveChange, RelativeLayout contentLayout, FrameLayout errorLayout,
      FrameLayout flBottomBtns, FrameLayout flContent, FrameLayout flTips, FrameLayout flTitle,
      FrameLayout flUpload, ConstraintLayout flVideo, ImageButton ibBack, ImageView imgPlay,
      ImageView ivDefault, ImageView ivImageCover, ImageView ivRightMenu, LinearLayout layoutContent,
      FrameLayout layoutRelativeContent, LinearLayout llBack, View maskView, ProgressBar progressbar,
      CommonTabLayout tbRelativeContent, TextStickerContainer titleView, TextView tvCopyWriting,
      QMUISpanTouchFixTextView tvDefault, TextView tvLocationName, TextView tvTitle,
      TextView tvTutorial, TextView tvUpload, EmptyControlVideo videoView) {
    // The superclass stores the binding component and root view before the view fields are
    // assigned, and that call must come first in a Java constructor.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomShowView = bottomShowView;
    this.boundaryView = boundaryView;
    this.btnChangeText = btnChangeText;
    this.btnConfirm = btnConfirm;
    this.btnLeft = btnLeft;
    this.btnLocation = btnLocation;
    this.btnRetry = btnRetry;
    this.btnSaveChange = btnSaveChange;
    this.contentLayout = contentLayout;
    this.errorLayout = errorLayout;
    this.flBottomBtns = flBottomBtns;
    this.flContent = flContent;
    this.flTips = flTips;
    this.flTitle = flTitle;
    this.flUpload = flUpload;
    this.flVideo = flVideo;
    this.ibBack = ibBack;
    this.imgPlay = imgPlay;
    this.ivDefault = ivDefault;
    this.ivImageCover = ivImageCover;
    this.ivRightMenu = ivRightMenu;
    this.layoutContent = layoutContent;
    this.layoutRelativeContent = layoutRelativeContent;
    this.llBack = llBack;
    this.maskView = maskView;
    this.progressbar = progressbar;
    this.tbRelativeContent = tbRelativeContent;
    this.titleView = titleView;
    this.tvCopyWriting = tvCopyWriting;
    this.tvDefault = tvDefault;
    this.tvLocationName = tvLocationName;
    this.tvTitle = tvTitle;
    this.tvTutorial = tvTutorial;
    this.tvUpload = tvUpload;
    this.videoView = videoView;
  }

  /**
   * Uses the app's default binding component. When attachToRoot is true, the inflated root is
   * added to the given parent. When it is false, the parent is used only to resolve the root's
   * layout parameters.
   */
  @NonNull
  public static FraTemplateEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload, so all parent-based inflation takes one path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FraTemplateEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout id and builds the concrete binding registered for it.
    // The result is cast to this type through the explicit type argument.
    return ViewDataBinding.<FraTemplateEditBinding>inflateInternal(inflater, R.layout.fra_template_edit, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent and without attaching. Because there is no parent, the root's layout
   * parameters from the XML are not applied until the view is added somewhere.
   */
  @NonNull
  public static FraTemplateEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FraTemplateEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, which matches the parentless overload above.
    return ViewDataBinding.<FraTemplateEditBinding>inflateInternal(inflater, R.layout.fra_template_edit, null, false, component);
  }

  /**
   * For a view that was already inflated from fra_template_edit, for example by a fragment's own
   * inflater, it creates the binding without inflating again.
   */
  public static FraTemplateEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FraTemplateEditBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id is passed so the lookup can check the view against this layout before the
    // result is cast to this type.
    return (FraTemplateEditBinding)bind(component, view, R.layout.fra_template_edit);
  }
}
