/*
 * Connects the cancel and OK views of CollectionWebDialog's layout to its single onClick through
 * debouncing listeners, and clears them again in unbind. The constructor needs the inflated view,
 * and unbind may run just once per binding.
 */
package com.briralia.handshop.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briralia.handshop.R;

/**
 * Binds CollectionWebDialog's click handlers from its layout, as butterknife-compiler writes it, and
 * releases them in unbind.
 */
public class CollectionWebDialog_ViewBinding implements Unbinder {
  private CollectionWebDialog target;

  private View btnCancelView;

  private View btnOkView;

  public CollectionWebDialog_ViewBinding(final CollectionWebDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout has no btnCancel, so a layout without it fails as
    // soon as it is bound, not on the first click.
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClick'");
    btnCancelView = view;
    // The debouncing listener ignores a click that follows too closely on one it has already
    // passed on, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOk, "method 'onClick'");
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind throw instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The views are kept in fields only so that their listeners, which hold the target, can be
    // removed here.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
