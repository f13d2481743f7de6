/*
 * Wires the fragment's buy button and customer-service icon to its single onClick(View), so that
 * handler tells them apart by the view it receives. The constructor finds both views in source and
 * keeps them. unbind uses them to remove the listeners and drop every reference, including the
 * target.
 */
package com.briralia.youshi.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briralia.handshop.R;

/**
 * Binds YouShiPackageBuyFragment's click handler to its buy button and customer-service icon, and
 * releases them in unbind.
 */
public class YouShiPackageBuyFragment_ViewBinding implements Unbinder {
  private YouShiPackageBuyFragment target;

  private View btnBuyView;

  private View imgCustomerView;

  public YouShiPackageBuyFragment_ViewBinding(final YouShiPackageBuyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the layout lacks the id; the string names the bound method in
    // that error.
    view = Utils.findRequiredView(source, R.id.btnBuy, "method 'onClick'");
    btnBuyView = view;
    // DebouncingOnClickListener ignores a further click until it re-enables itself, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgCustomer, "method 'onClick'");
    imgCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind is treated as an error, so the cleanup runs once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnBuyView.setOnClickListener(null);
    btnBuyView = null;
    imgCustomerView.setOnClickListener(null);
    imgCustomerView = null;
  }
}
