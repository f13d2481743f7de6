/*
 * Reads the store from a MutableState on every access. Replacing the state's value gives later
 * view-model lookups a fresh store.
 */
package com.briralia.handshop.blast_store.view

import androidx.compose.runtime.MutableState
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ItemViewModelStoreOwner(private val store: MutableState<ViewModelStore>) :
    ViewModelStoreOwner {

    override val viewModelStore: ViewModelStore
        get() = store.value


}
