/*
 * Connects four views of YSVideoGuideDialog's layout, the video, pause, close and full-screen
 * views, to its single onClick through debouncing listeners, and clears them in unbind. The
 * target's onClick tells the views apart by the view it receives. unbind may run just once per
 * binding.
 */
package com.briralia.handshop.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briralia.handshop.R;

/**
 * Binds YSVideoGuideDialog's click handlers from its layout, as butterknife-compiler writes it, and
 * releases them in unbind.
 */
public class YSVideoGuideDialog_ViewBinding implements Unbinder {
  private YSVideoGuideDialog target;

  private View txVideoView;

  private View imgPauseView;

  private View imgCloseView;

  private View imgFullScreenView;

  public YSVideoGuideDialog_ViewBinding(final YSVideoGuideDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout lacks txVideo, so a layout without it fails as soon
    // as it is bound rather than on a click.
    view = Utils.findRequiredView(source, R.id.txVideo, "method 'onClick'");
    txVideoView = view;
    // The debouncing listener drops a click that comes too soon after one it has already passed
    // on, so rapid taps on pause or close reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgPause, "method 'onClick'");
    imgPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'onClick'");
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgFullScreen, "method 'onClick'");
    imgFullScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // target is cleared first, so a second unbind throws before it can touch views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The four views are kept in fields only so that their listeners, which hold the target, can
    // be removed here and the dialog can be released.
    txVideoView.setOnClickListener(null);
    txVideoView = null;
    imgPauseView.setOnClickListener(null);
    imgPauseView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    imgFullScreenView.setOnClickListener(null);
    imgFullScreenView = null;
  }
}
