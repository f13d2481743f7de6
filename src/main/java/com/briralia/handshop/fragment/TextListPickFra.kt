/*
 * Builds a single-choice list screen in code, with no layout resource: a title TextView above a
 * ListView that fills the rest of the height. The items and the marked value come from the
 * arguments. A tap sets the host activity's result and finishes it, so the result is carried by
 * the activity, not by the fragment.
 */
package com.briralia.handshop.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.briralia.handshop.activity.CommonAct

/**
 * A list of texts (argument "list") under the screen's title; tapping one hands it back as "data".
 * The text given as "selected" is marked.
 */
open class TextListPickFra : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = inflater.context
        // orEmpty shows an empty list when "list" is missing; requireArguments itself throws when
        // there are no arguments at all.
        val items = requireArguments().getStringArrayList("list").orEmpty()
        // When selected is null no item matches it, so every row is drawn dark grey.
        val selected = requireArguments().getString("selected")
        val list = ListView(ctx).apply {
            adapter = object : ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1, items) {
                // simple_list_item_1 inflates a TextView, which the cast relies on. The colour is
                // set on every call because recycled rows would otherwise keep the colour of an
                // earlier item.
                override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
                    super.getView(position, convertView, parent).apply {
                        (this as TextView).setTextColor(if (items[position] == selected) Color.RED else Color.DKGRAY)
                    }
            }
            // position indexes items directly, because the list has no header rows.
            setOnItemClickListener { _, _, position, _ ->
                requireActivity().setResult(Activity.RESULT_OK, Intent().putExtra("data", items[position]))
                requireActivity().finish()
            }
        }
        return LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(ctx).apply {
                // The title is read under the same key CommonAct uses for the activity title; a
                // missing title leaves the text empty.
                text = requireArguments().getString(CommonAct.ACTIVITY_TITLE)
                textSize = 17f
                setPadding(30, 30, 30, 30)
            })
            // A height of 0 with weight 1 gives the list all the height left below the title.
            addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }
}
