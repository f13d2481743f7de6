/*
 * Grid item content that shows the video empty hint or the image empty hint in the captured
 * column, chosen by isVideo. Both hints get the same click logic: a staff account goes straight to
 * addVideoFromPhone with the view model's uploadStatus, and any other account only sets expanded
 * to true. Both hints also receive the captured dirty flags masked with 0x0e.
 */
package com.briralia.handshop.blast_store.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.briralia.handshop.AccountHelper
import com.briralia.handshop.blast_store.vm.AddStoreVideoPartVM

internal class EmptyHintContent(
	private val isVideo: Boolean,
	private val thisColumn: ColumnScope,
	private val dirty: Int,
	private val addVideoFromPhone: (MutableState<String>) -> Unit,
	private val vm: AddStoreVideoPartVM,
	private val expanded: MutableState<Boolean>,
) : (LazyGridItemScope, Composer, Int) -> Unit {

	override fun invoke(p1: LazyGridItemScope, composer: Composer, p3: Int) {
		// If the change flags fail this test and the composer is skipping, the earlier content is
		// kept and nothing is recomposed.
		if ((p3 and 0x51) == 0x10 && composer.skipping) {
			composer.skipToGroupEnd()
		} else {
			if (isVideo) {
				// Each branch opens its own replaceable group with its own key, so a change of
				// isVideo replaces the hint instead of reusing the other branch's slots.
				composer.startReplaceableGroup(745378762)
				VideoEmptyHint(
					thisColumn,
					{
						if (AccountHelper.isFromStaff()) {
							addVideoFromPhone(vm.uploadStatus)
						} else {
							expanded.value = true
						}
					},
					composer,
					dirty and 0x0e,
					0
				)
				composer.endReplaceableGroup()
			} else {
				composer.startReplaceableGroup(745379170)
				ImageEmptyHint(
					thisColumn,
					{
						if (AccountHelper.isFromStaff()) {
							addVideoFromPhone(vm.uploadStatus)
						} else {
							expanded.value = true
						}
					},
					composer,
					dirty and 0x0e,
					0
				)
				composer.endReplaceableGroup()
			}
		}
	}
}
