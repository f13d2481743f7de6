/*
 * Feeds region records to a BasePickerView wheel: how many there are, the record at each position,
 * and the label drawn for it.
 */
package com.briralia.handshop.adapter;

import com.briralia.handshop.modle.RegionInfo;
import com.briralia.handshop.view.newwheel.BasePickerView;

import java.util.List;

/** Regions on a wheel, by name; a null list shows none. */
public class RegionWheelAdapter extends BasePickerView.Adapter<RegionInfo> {
    private final List<RegionInfo> list;

    public RegionWheelAdapter(List<RegionInfo> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public RegionInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public String getText(int position) {
        String name = list.get(position).getName();
        // A region with no name gets an empty label instead of null.
        return name == null ? "" : name;
    }
}
