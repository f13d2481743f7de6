/*
 * Abstract data binding holder for layout_video_template_video, keeping two TextViews and a
 * RecyclerView that carry ids in that layout. Static factories inflate the layout or bind a view
 * already inflated from it, both through ViewDataBinding and the default binding component; the
 * constructor only stores the views the concrete subclass passes in.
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
 * View references for the layout_video_template_video layout, one final field per view that carries an id there.
 */
public abstract class LayoutVideoTemplateVideoBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView btnUpload;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recycleView;

  @NonNull
  public final android.widget.TextView tvVideoDurationDesc;

  /**
   * Argument order matches slots 1 to 3 cast in the subclass.
   */
  protected LayoutVideoTemplateVideoBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView btnUpload, androidx.recyclerview.widget.RecyclerView recycleView, android.widget.TextView tvVideoDurationDesc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnUpload = btnUpload;
    this.recycleView = recycleView;
    this.tvVideoDurationDesc = tvVideoDurationDesc;
  }

  @NonNull
  public static LayoutVideoTemplateVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<LayoutVideoTemplateVideoBinding>inflateInternal(inflater, R.layout.layout_video_template_video, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutVideoTemplateVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout parameters are not applied.
    return inflate(inflater, null, false);
  }

  public static LayoutVideoTemplateVideoBinding bind(@NonNull View view) {
    // The cast assumes the view came from this layout.
    return (LayoutVideoTemplateVideoBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_video_template_video);
  }
}
