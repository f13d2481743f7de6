package com.briralia.handshop.blast_store.view

import androidx.compose.runtime.MutableState

/**
 * Same behaviour as UploadStateSetter2; it writes only the state it was built with.
 */
class UploadStateSetter4(private val isUpload: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(boolean: Boolean) {
        isUpload.value = boolean
    }
}
