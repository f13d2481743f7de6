/*
 * Fills a CommonTabLayout with text-only tabs built from an array of titles, and passes each tab
 * selection to a fragment tab handler, which shows the fragment at that position.
 */
package com.briralia.handshop.helper

import com.briralia.handshop.fragment.FragmentTabHandler
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener

object TabHelper {
    /** Text tabs [titles] on [tabLayout]; choosing one shows its fragment through [handler]. */
    @JvmStatic
    fun updateTab(titles: Array<String?>, tabLayout: CommonTabLayout, handler: FragmentTabHandler<*>?) {
        // Each title becomes an anonymous CustomTabEntity, so the tab order follows the array
        // order.
        tabLayout.setTabData(titles.mapTo(ArrayList<CustomTabEntity>()) { title ->
            object : CustomTabEntity {
                override fun getTabTitle() = title.orEmpty()
                // An icon of 0 means the tab shows no icon.
                override fun getTabSelectedIcon() = 0
                override fun getTabUnselectedIcon() = 0
            }
        })
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // With a null handler, choosing a tab changes only the tab strip.
                handler?.showTab(position)
            }

            // Choosing the tab that is already selected does nothing.
            override fun onTabReselect(position: Int) {}
        })
    }
}
