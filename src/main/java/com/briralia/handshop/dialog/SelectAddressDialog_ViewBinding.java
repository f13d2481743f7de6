/*
 * Binds SelectAddressDialog to its inflated layout. The constructor finds each required view by id
 * and casts it into the dialog's fields. It routes both sure and cancel clicks to onViewClicked
 * through ButterKnife's debouncing listener, which drops repeat clicks in quick succession. unbind
 * clears those fields and listeners and may run only once, since a second call finds no target and
 * throws.
 */
package com.briralia.handshop.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briralia.handshop.R;
import com.briralia.handshop.view.newwheel.PickerView;

public class SelectAddressDialog_ViewBinding implements Unbinder {
  private SelectAddressDialog target;

  /**
   * The clickable views are kept here, apart from the target's fields, so unbind can remove their
   * listeners; cancel has no field on the dialog.
   */
  private View btnSureView;

  private View btnCancelView;

  public SelectAddressDialog_ViewBinding(SelectAddressDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when an id is missing from the layout, and castView fails when the
    // view has another type, so a layout change shows up at bind time.
    view =
        Utils.findRequiredView(source, R.id.pickerViewProvince, "field 'pickerViewProvince'");
    target.pickerViewProvince = Utils.castView(view, R.id.pickerViewProvince, "field 'pickerViewProvince'", PickerView.class);
    view =
        Utils.findRequiredView(source, R.id.pickerViewCity, "field 'pickerViewCity'");
    target.pickerViewCity = Utils.castView(view, R.id.pickerViewCity, "field 'pickerViewCity'", PickerView.class);
    view =
        Utils.findRequiredView(source, R.id.pickerViewArea, "field 'pickerViewArea'");
    target.pickerViewArea = Utils.castView(view, R.id.pickerViewArea, "field 'pickerViewArea'", PickerView.class);
    view =
        Utils.findRequiredView(source, R.id.pbLoading, "field 'pbLoading'");
    target.pbLoading = Utils.castView(view, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    view =
        Utils.findRequiredView(source, R.id.btnSure, "field 'btnSure' and method 'onViewClicked'");
    target.btnSure = Utils.castView(view, R.id.btnSure, "field 'btnSure'", Button.class);
    btnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // layoutPickers is a plain View field, so it needs no cast.
    target.layoutPickers =
        Utils.findRequiredView(source, R.id.layoutPickers, "field 'layoutPickers'");
    view =
        Utils.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = Utils.castView(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view =
        Utils.findRequiredView(source, R.id.btnCancel, "method 'onViewClicked'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SelectAddressDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is detached before the fields are nulled, so the check above catches a repeated
    // call.
    this.target = null;

    target.pickerViewProvince = null;
    target.pickerViewCity = null;
    target.pickerViewArea = null;
    target.pbLoading = null;
    target.btnSure = null;
    target.layoutPickers = null;
    target.tvTitle = null;

    btnSureView.setOnClickListener(null);
    btnSureView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
