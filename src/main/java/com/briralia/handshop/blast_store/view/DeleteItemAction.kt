/*
 * Binds an index so that a click with no arguments calls onDeleteItem(index, false).
 */
package com.briralia.handshop.blast_store.view

internal class DeleteItemAction(
	private val onDeleteItem: (Int, Boolean) -> Unit,
	private val index: Int
) : () -> Unit {

	override fun invoke() {
		onDeleteItem(index, false)
	}

}
