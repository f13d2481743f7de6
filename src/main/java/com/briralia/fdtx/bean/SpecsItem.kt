package com.briralia.fdtx.bean

import java.io.Serializable

/** A goods specification group (规格), e.g. 颜色, and its tags; [sort] is its place among the groups. */
class SpecsItem(
    var title: String = "",
    var chips: List<ChipItem> = emptyList(),
    var sort: Int = 0,
) : Serializable

/**
 * One tag of a group; [groupSort] is its group's place. [itemType] 1 (SpecsAdapter.TYPE_ADD) is the "add"
 * tag. Each tag is itself: two tags of the same text are still two.
 */
class ChipItem(
    var text: String = "",
    var checked: Boolean = false,
    var itemType: Int = 0,
    var groupSort: Int = 0,
) : Serializable
