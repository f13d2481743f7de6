/*
 * Cancels move mode on the fragment, passing 1 for index 0 and 2 for any other index.
 */
package com.briralia.handshop.blast_store.view

import com.briralia.handshop.utils.judge

class CancelMoveAction(
    private val fragment: AddStoreVideoPartFragment,
    private val index: Int
) : () -> Unit {

    override fun invoke() {
        fragment.cancelMove((index == 0).judge(1, 2))
    }

}
