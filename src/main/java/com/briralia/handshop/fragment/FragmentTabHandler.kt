package com.briralia.handshop.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** Shows one of [fragments] at a time in [containerId]; each is added the first time it is shown and then kept. */
class FragmentTabHandler<F : Fragment>(
    private val fragmentManager: FragmentManager,
    private val fragments: ArrayList<F>,
    private val containerId: Int
) {
    var currentTab = -1
        private set

    fun showTab(index: Int) {
        if (index !in fragments.indices) return
        val transaction = fragmentManager.beginTransaction()
        fragments.forEachIndexed { i, f ->
            if (i == index) {
                if (!f.isAdded) transaction.add(containerId, f) else transaction.show(f)
            } else if (f.isAdded) {
                transaction.hide(f)
            }
        }
        transaction.commitAllowingStateLoss()
        currentTab = index
    }
}
