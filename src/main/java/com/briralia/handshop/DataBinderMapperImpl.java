/*
 * Maps the app's data-bound layouts to their binding classes for the data-binding runtime, which
 * reaches this mapper through androidx.databinding.DataBinderMapperImpl. LAYOUT_NAMES and
 * LAYOUT_IDS are parallel arrays: entry i of one goes with entry i of the other. A new layout
 * therefore goes into both arrays at the same index and into create(). getDataBinder checks the
 * root view's tag against the expected name before create() builds the binding, while getLayoutId
 * goes the other way, from tag to id.
 */
package com.briralia.handshop;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briralia.handshop.databinding.ActComposeBindingImpl;
import com.briralia.handshop.databinding.ActivityBaseFragmentContainerBindingImpl;
import com.briralia.handshop.databinding.CommonTitleLayoutBindingImpl;
import com.briralia.handshop.databinding.FraOpusPreviewBindingImpl;
import com.briralia.handshop.databinding.FraTemplateEditBindingImpl;
import com.briralia.handshop.databinding.FraTemplatePlazaBindingImpl;
import com.briralia.handshop.databinding.FraWhiteListBindingImpl;
import com.briralia.handshop.databinding.FragTaskExcitationListBindingImpl;
import com.briralia.handshop.databinding.ItemGoodSpecificationBindingImpl;
import com.briralia.handshop.databinding.LayoutEditWorksTitleBindingImpl;
import com.briralia.handshop.databinding.LayoutTextStickerContainerBindingImpl;
import com.briralia.handshop.databinding.LayoutVideoTemplateVideoBindingImpl;
import com.briralia.handshop.databinding.ItemNewStaffTaskInfoBindingImpl;
import com.briralia.handshop.databinding.ItemStaffSubTaskInfoBindingImpl;
import com.briralia.handshop.databinding.StaffNewTaskCeterBindingImpl;

/**
 * Layout id and root tag to binding class, for every binding of the app (what the data-binding compiler
 * would generate).
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Layout names without extension; the expected root tag is "layout/" + name + "_0", e.g.
   * "layout/act_compose_0".
   */
  private static final String[] LAYOUT_NAMES = {
      "act_compose",
      "activity_base_fragment_container",
      "common_title_layout",
      "fra_opus_preview",
      "fra_template_edit",
      "fra_template_plaza",
      "fra_white_list",
      "frag_task_excitation_list",
      "item_good_specification",
      "layout_edit_works_title",
      "layout_text_sticker_container",
      "layout_video_template_video",
      "item_new_staff_task_info",
      "item_staff_sub_task_info",
      "staff_new_task_ceter",
  };
  /**
   * Resource ids in the same order as LAYOUT_NAMES; a shifted entry would pair a tag with the
   * wrong id.
   */
  private static final int[] LAYOUT_IDS = {
      R.layout.act_compose,
      R.layout.activity_base_fragment_container,
      R.layout.common_title_layout,
      R.layout.fra_opus_preview,
      R.layout.fra_template_edit,
      R.layout.fra_template_plaza,
      R.layout.fra_white_list,
      R.layout.frag_task_excitation_list,
      R.layout.item_good_specification,
      R.layout.layout_edit_works_title,
      R.layout.layout_text_sticker_container,
      R.layout.layout_video_template_video,
      R.layout.item_new_staff_task_info,
      R.layout.item_staff_sub_task_info,
      R.layout.staff_new_task_ceter,
  };

  /**
   * Compares the id against each layout in turn; an id not listed gives null.
   */
  private static ViewDataBinding create(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == R.layout.act_compose) return new ActComposeBindingImpl(component, view);
    if (layoutId == R.layout.activity_base_fragment_container) return new ActivityBaseFragmentContainerBindingImpl(component, view);
    if (layoutId == R.layout.common_title_layout) return new CommonTitleLayoutBindingImpl(component, view);
    if (layoutId == R.layout.fra_opus_preview) return new FraOpusPreviewBindingImpl(component, view);
    if (layoutId == R.layout.fra_template_edit) return new FraTemplateEditBindingImpl(component, view);
    if (layoutId == R.layout.fra_template_plaza) return new FraTemplatePlazaBindingImpl(component, view);
    if (layoutId == R.layout.fra_white_list) return new FraWhiteListBindingImpl(component, view);
    if (layoutId == R.layout.frag_task_excitation_list) return new FragTaskExcitationListBindingImpl(component, view);
    if (layoutId == R.layout.item_good_specification) return new ItemGoodSpecificationBindingImpl(component, view);
    if (layoutId == R.layout.layout_edit_works_title) return new LayoutEditWorksTitleBindingImpl(component, view);
    if (layoutId == R.layout.layout_text_sticker_container) return new LayoutTextStickerContainerBindingImpl(component, view);
    if (layoutId == R.layout.layout_video_template_video) return new LayoutVideoTemplateVideoBindingImpl(component, view);
    if (layoutId == R.layout.item_new_staff_task_info) return new ItemNewStaffTaskInfoBindingImpl(component, view);
    if (layoutId == R.layout.item_staff_sub_task_info) return new ItemStaffSubTaskInfoBindingImpl(component, view);
    if (layoutId == R.layout.staff_new_task_ceter) return new StaffNewTaskCeterBindingImpl(component, view);
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    Object tag = view.getTag();
    // A root without a tag can't be checked against its layout, so it fails at once.
    if (tag == null) throw new RuntimeException("view must have a tag");
    // Only the first matching id decides: a tag equal to layout/<name>_0 gives a binding, and any
    // other tag for that id throws, e.g. id act_compose with tag "layout/act_compose_1".
    for (int i = 0; i < LAYOUT_IDS.length; i++) {
      if (LAYOUT_IDS[i] != layoutId) continue;
      if (("layout/" + LAYOUT_NAMES[i] + "_0").equals(tag)) return create(component, view, layoutId);
      throw new IllegalArgumentException("The tag for " + LAYOUT_NAMES[i] + " is invalid. Received: " + tag);
    }
    // An id not in the table gets null, so a caller holding several mappers can look in another.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Layouts bound from several root views get no binding from this mapper: the answer is always
    // null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A linear search by tag; an unknown tag returns 0, which is never a valid resource id.
    for (int i = 0; i < LAYOUT_NAMES.length; i++) {
      if (("layout/" + LAYOUT_NAMES[i] + "_0").equals(tag)) return LAYOUT_IDS[i];
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only BR id 0, the catch-all "_all", has a name; any other id gives null.
    return localId == 0 ? "_all" : null;
  }
}
