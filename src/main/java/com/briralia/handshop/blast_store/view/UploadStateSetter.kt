/*
 * Stores each reported upload state into the given MutableState so that its readers see whether an
 * upload is running.
 */
package com.briralia.handshop.blast_store.view

import androidx.compose.runtime.MutableState

class UploadStateSetter(private val isUpload: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(boolean: Boolean) {
        isUpload.value = boolean
    }
}
