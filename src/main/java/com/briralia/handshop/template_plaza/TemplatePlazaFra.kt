/*
 * Fills a data-binding layout with two Compose hosts, one for the tab row and one for the selected
 * tab's content. Both read the snapshot-state fields selectedTab and refreshCount, so a tab click
 * or a pull recomposes them. A pull only bumps refreshCount and ends the refresh at once. The
 * content block, keyed on that count, is then discarded and rebuilt, restarting whatever it loads.
 */
package com.briralia.handshop.template_plaza

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.briralia.fdtx.base.BaseVM
import com.briralia.fdtx.base.BaseVMDBFragment
import com.briralia.handshop.R
import com.briralia.handshop.activity.CommonAct
import com.briralia.handshop.base.AppTheme
import com.briralia.handshop.databinding.FraTemplatePlazaBinding

/**
 * The template plaza (模板广场): a title bar, a tab row (the plaza, importing one's own template) and the
 * tab's content, which a pull refreshes.
 */
class TemplatePlazaFra : BaseVMDBFragment<BaseVM, FraTemplatePlazaBinding>() {
    private val tabs = listOf("模板广场", "自己导入")
    /**
     * Index into tabs: 0 shows the plaza; any other value shows the import content.
     */
    private var selectedTab by mutableIntStateOf(0)
    private var refreshCount by mutableIntStateOf(0)

    override fun layoutId() = R.layout.fra_template_plaza

    override fun initView() {
        // Without a title argument, the first tab's name becomes the title.
        binding.titleBar.setTitle(arguments?.getString(CommonAct.ACTIVITY_TITLE) ?: tabs[0])
        binding.titleBar.setBackBtnClickListener { finish() }
        binding.composeTopTab.setContent {
            TabRow(selectedTab, backgroundColor = Color.White, contentColor = AppTheme.colorPrimary.color) {
                tabs.forEachIndexed { index, name ->
                    Tab(selected = index == selectedTab, onClick = { selectedTab = index }, text = { Text(name) })
                }
            }
        }
        binding.refreshLayout.setOnRefreshListener {
            // The refresh indicator stops immediately rather than waiting for the rebuilt content
            // to load.
            refreshCount++
            it.finishRefresh()
        }
        binding.composeContent.setContent {
            // A new count drops everything remembered inside this block, so the content starts
            // from scratch.
            key(refreshCount) {
                // Tab 0 gets its own name as input; any other tab fills a full-size Box with the
                // import screen.
                if (selectedTab == 0) `ComposableSingletons$TemplatePlazaFraKt`.lambda_1(tabs[selectedTab])
                else Box(Modifier.fillMaxSize(), content = `ComposableSingletons$ImportTemplateBySelfScreenKt`.lambda_1)
            }
        }
    }
}
