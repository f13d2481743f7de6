package com.briralia.handshop.dialog

import androidx.fragment.app.FragmentActivity
import com.briralia.handshop.http.BaseObserver
import com.briralia.handshop.http.HttpApiService
import com.briralia.handshop.http.HttpResult
import com.briralia.handshop.utils.ViewUtils

/**
 * Saving a web page: while it runs a progress dialog shows over [activity]; once saved, a toast, the new
 * collection's id goes to [dialog]'s caller and the dialog closes. A refusal shows its message and keeps the
 * dialog open.
 */
class CollectionWebUrlObserver(private val dialog: CollectionWebDialog, activity: FragmentActivity?) :
    BaseObserver<HttpResult<Int>>(activity, true) {

    override fun fire(value: HttpResult<Int>?) {
        HttpApiService.checkCode(value!!)
        ViewUtils.showToast("收藏成功")
        dialog.onObserverDataChange(value.data)
        dialog.dismiss()
    }
}
