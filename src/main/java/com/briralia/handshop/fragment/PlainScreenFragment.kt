package com.briralia.handshop.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.briralia.handshop.activity.SampleFragmentContainerActivity
import com.briralia.handshop.mvp.IPresenter
import com.briralia.handshop.utils.getTitle
import com.briralia.handshop.view.TitleBar

/**
 * A screen the app opens whose content nothing describes: it shows its title (the one it is given, else
 * [defaultTitle]) in its own title bar, unless its host already has one.
 */
open class PlainScreenFragment(private val defaultTitle: String) : BaseFragment<IPresenter<*>?>() {

    override fun setActivityTitle(): CharSequence = defaultTitle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            if (activity !is SampleFragmentContainerActivity) addView(TitleBar(context).apply {
                setTitle(arguments?.getTitle() ?: defaultTitle)
                setBackBtnClickListener { activity?.onBackPressed() }
            })
        }
}
