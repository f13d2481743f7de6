package com.briralia.handshop.fragment.select_reaition_content

import android.app.Activity
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.briralia.handshop.fragment.PlainScreenFragment
import com.briralia.handshop.modle.SelectContentInfo
import com.briralia.handshop.utils.startCommonResult
import io.reactivex.Observable
import java.io.Serializable

/** Whether content of a tab may be picked. */
fun interface OnIsSelectableListener {
    fun isSelectable(isMulti: Boolean, tabType: Int, infoSelectType: Int, selectableType: Int): Boolean
}

/** The selector's tab types, and the reason a tab is asked about (CHANGE_TAB: switching to it). */
object SelectConstants {
    const val PRODUCT_CARD = 101
    const val GZH_CARD = 102
    const val TEMPLET_PLAN = 103
    const val CHANGE_TAB = 1
}

/**
 * Picks content to link (goods, moments, lives, ...): the settings of one pick, then the picking screen, which
 * hands back the picked content ("data", a list of SelectContentInfo).
 */
class RelationContentSelector private constructor(private val activity: FragmentActivity) {
    private var choose = 0
    private var selectMode = 0
    private var pageFrom = 0
    private var alreadySelected: ArrayList<Serializable>? = null
    private var selectableListener: OnIsSelectableListener? = null
    private var multi = false

    /** The content types offered, as flags. */
    fun choose(types: Int) = apply { choose = types }

    fun setSelectMode(mode: Int) = apply { selectMode = mode }

    fun setAlreadySelectList(list: ArrayList<Serializable>?) = apply { alreadySelected = list }

    fun setPageFrom(from: Int) = apply { pageFrom = from }

    fun setOnIsSelectableListener(listener: OnIsSelectableListener, isMulti: Boolean) = apply {
        selectableListener = listener
        multi = isMulti
    }

    /** Emits the picked content once the screen hands it back; leaving it emits nothing. */
    fun startSelectForSelectContentInfo(): Observable<List<SelectContentInfo>> =
        RelationContentSelectFra::class.java.startCommonResult(
            activity,
            bundleOf("choose" to choose, "selectMode" to selectMode, "pageFrom" to pageFrom, "alreadySelected" to alreadySelected)
        ).filter { it.resultCode == Activity.RESULT_OK && it.data?.hasExtra("data") == true }
            .map {
                @Suppress("UNCHECKED_CAST", "DEPRECATION")
                it.data!!.getSerializableExtra("data") as List<SelectContentInfo>
            }

    companion object {
        fun from(activity: FragmentActivity) = RelationContentSelector(activity)
    }
}

/** The picking screen. Nothing describes its content: it shows its title. */
class RelationContentSelectFra : PlainScreenFragment("选择内容")
