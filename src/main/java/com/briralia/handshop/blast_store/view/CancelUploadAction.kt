/*
 * Asks the user to confirm cancelling the video upload, and cancels the upload for the view
 * model's photoId only when the dialog emits true.
 */
package com.briralia.handshop.blast_store.view

import androidx.fragment.app.FragmentActivity
import com.briralia.handshop.blast_store.vm.AddStoreVideoPartVM
import com.briralia.handshop.dialog.SimpleDialog
import com.briralia.handshop.utils.lifecycle

internal class CancelUploadAction(
	private val act: FragmentActivity?,
	private val vm: AddStoreVideoPartVM
) : () -> Unit {

	override fun invoke() {
		SimpleDialog.buildConfirmDialog(
			"确认取消正在上传的视频？",
			"确认",
			"取消",
			act,
		).rxShow(act).lifecycle(act!!.lifecycle).subscribe {
			if (it) {
				// The safe call does nothing while uploadThread is null.
				AddStoreVideoPartVM.uploadThread?.cancelUpload(act, vm.photoId)
			}
		}
	}
}
