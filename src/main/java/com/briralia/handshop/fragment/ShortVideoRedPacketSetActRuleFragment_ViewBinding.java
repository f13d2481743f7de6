/*
 * Wires clicks for ShortVideoRedPacketSetActRuleFragment in the ButterKnife style. The constructor
 * finds each id in IDS under the source view and routes its clicks to the target's onClick; unbind
 * undoes this.
 */
package com.briralia.handshop.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briralia.handshop.R;

/** Binds ShortVideoRedPacketSetActRuleFragment's four rows to its onClick, and releases them in unbind. */
public class ShortVideoRedPacketSetActRuleFragment_ViewBinding implements Unbinder {
  /**
   * The order of IDS sets each view's index in views, which is sized from it.
   */
  private static final int[] IDS = {R.id.flowIcon, R.id.flowActSetting, R.id.flowActStartTime, R.id.flowActRuleSetting};

  private ShortVideoRedPacketSetActRuleFragment target;

  private final View[] views = new View[IDS.length];

  public ShortVideoRedPacketSetActRuleFragment_ViewBinding(ShortVideoRedPacketSetActRuleFragment target, View source) {
    this.target = target;
    for (int i = 0; i < IDS.length; i++) {
      // findRequiredView throws when an id is missing from source.
      View view = Utils.findRequiredView(source, IDS[i], "method 'onClick'");
      views[i] = view;
      // The debouncing listener ignores further clicks until the current one has been handled.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // This target is the constructor parameter, not the field, so nulling the field does not
          // reach the listeners; removing them in unbind is what stops the calls.
          target.onClick(v);
        }
      });
    }
  }

  @Override
  public void unbind() {
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
    for (int i = 0; i < views.length; i++) {
      views[i].setOnClickListener(null);
      views[i] = null;
    }
  }
}
