/*
 * Shows a screen of red packets split into two paged tabs, GoingRedScreen and EndRedScreen, with a
 * floating button that starts creating a new one. setContentView builds one PagerState and one
 * coroutine scope and passes both to tab (the TabRow) and TabsContent (the HorizontalPager), so
 * the highlighted tab and the visible page read the same state. The create button opens the
 * template list for a result and observes it with that same scope and pager state. The screen is
 * opened through start, which launches it inside a host activity with a title string.
 */
package com.briralia.handshop.module.red_envelope_inviter.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.fragment.app.FragmentActivity
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import com.briralia.fdtx.base.BaseComposeFragment
import com.briralia.handshop.R
import com.briralia.handshop.composelib.component.noRippleClick
import com.briralia.handshop.module.red_envelope_inviter.view.envelope_template.RedEnvelopeTemplateListFra
import com.briralia.handshop.utils.composePaint
import com.briralia.handshop.utils.lifecycle
import com.briralia.handshop.utils.startWithSampleAct
import kotlinx.coroutines.CoroutineScope

class RedPacketListFra : BaseComposeFragment() {

    companion object {
        fun start(activity: FragmentActivity) {
            RedPacketListFra::class.java.startWithSampleAct(activity, "红包列表")
        }
    }

    @Composable
    @ExperimentalPagerApi
    override fun setContentView() {

        // The pager state is shared by the tab row, the pager and the result observer, so all
        // three see the same current page.
        val pagerState = rememberPagerState()
        val coroutineScope = rememberCoroutineScope()
        // The tab list is rebuilt on each recomposition, and its order fixes the page index of
        // each tab: index 0 is GoingRedScreen and index 1 is EndRedScreen.
        val tabs = listOf(
            RedPacketTab.GoingRedScreen( requireActivity()),
            RedPacketTab.EndRedScreen( requireActivity())
        )

        // This holds the Box's measured height in pixels, not dp, and is overwritten each time
        // layout positions the Box.
        var contentPaddingBottom by remember { mutableStateOf(0) }
        Box(
            Modifier
                .fillMaxSize()
                .onGloballyPositioned {
                    contentPaddingBottom = it.size.height
                }
        ) {
            Column {
                tab(tabs, pagerState, coroutineScope)
                TabsContent(tabs, pagerState)
            }

            // As a later child of the Box, the button is drawn on top of the tabs and pager,
            // anchored to the bottom-end corner 36dp above the bottom edge.
            Box(Modifier.padding(bottom = 36.dp).align(Alignment.BottomEnd)) {
                Image(
                    painter = R.drawable.create_red_btn.composePaint(),
                    contentDescription = "",
                    modifier = Modifier
                        .height(69.dp)
                        .width(69.dp).noRippleClick {
                            // The result stream is tied to the fragment lifecycle, and
                            // activityResultObserver receives the scope and pager state so it can
                            // act on the pager when a result comes back.
                            RedEnvelopeTemplateListFra.startForResult(requireActivity())
                            .lifecycle(
                                lifecycle
                            )
                            .subscribe(
                                activityResultObserver(
                                    coroutineScope,
                                    pagerState,
                                    this@RedPacketListFra, context
                                )
                            )
                    })
            }
        }
    }

    @ExperimentalPagerApi
    @Composable
    fun TabsContent(tabs: List<RedPacketTab>, pagerState: PagerState) {

        // There is one page per tab, and tabsContentPage maps each page index to the same position
        // in tabs.
        HorizontalPager(
            count = tabs.size, state = pagerState, itemSpacing = 1.dp,
            content = tabsContentPage(tabs)
        )

    }


    @ExperimentalPagerApi
    @Composable
    fun tab(tabs: List<RedPacketTab>, pagerState: PagerState, coroutineScope: CoroutineScope) {

        // Because selectedTabIndex reads pagerState.currentPage, swiping the pager moves the
        // highlighted tab. zIndex 10 keeps the row drawn above the pager, and the empty divider
        // drops the default separator line.
        TabRow(
            selectedTabIndex = pagerState.currentPage,
            modifier = Modifier
                .zIndex(10f)
                .fillMaxWidth()
                .height(45.dp),
            backgroundColor = Color.White,
            indicator = tabIndicatorContent(pagerState),
            divider = {},
            tabs = tabContent(tabs, pagerState, coroutineScope),
        )
    }

    // Uses reflection to set the minimum tab width of the scrollable tab row to 0
    private fun hackTabMinWidth() {
        val tabRowClass = Class.forName("androidx.compose.material.TabRowKt")
        val fieldMin = tabRowClass.getDeclaredField("ScrollableTabRowMinimumTabWidth")
        fieldMin.isAccessible = true
        // The null target works here because the field is a static member of the file-level class
        // TabRowKt, so the new value applies to every tab row in the process.
        fieldMin.set(null, 0f)
    }

    private fun hackTabTextPadding() {
        val tabClass = Class.forName("androidx.compose.material.TabKt")
        val field = tabClass.getDeclaredField("HorizontalTextPadding")
        field.isAccessible = true
    }

}
