/*
 * Lets the user edit a web page's title and address in a centred dialog and save them as a
 * favourite. The starting values come from the fragment arguments and fill both fields once the
 * view exists. OK runs checkForm, and only when it passes does collectionWebUrl send the edited
 * texts, with the reply handled by CollectionWebUrlObserver given this dialog and its activity.
 */
package com.briralia.handshop.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import butterknife.OnClick
import com.briralia.handshop.R
import com.briralia.handshop.http.HttpApiService
import com.briralia.handshop.utils.NameLengthFilter
import com.briralia.handshop.utils.StringFilter
import com.briralia.handshop.utils.ViewUtils
import kotlinx.android.synthetic.main.dialog_collection_web.*

/**
 * 描述：收藏网页
 */
class CollectionWebDialog() : BaseDialogFragment<Int>() {
    /** The page is kept in the arguments, so the system can make the dialog again after a restart. */
    constructor(webTitle: String, webUrl: String) : this() {
        arguments = Bundle().apply { putString("webTitle", webTitle); putString("webUrl", webUrl) }
    }

    // Read from the arguments on each access; requireArguments throws if the dialog was built
    // without them.
    private val webTitle get() = requireArguments().getString("webTitle")
    private val webUrl get() = requireArguments().getString("webUrl")

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_collection_web
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Back presses and outside touches no longer close the dialog, so the Cancel button is the
        // shown way out.
        cancelable = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        etWebTitle.filters = arrayOf(StringFilter(), NameLengthFilter(30))
        etWebUrl.filters = arrayOf(StringFilter())
        etWebTitle.setText(webTitle)
        etWebUrl.setText(webUrl)
        etWebTitle.setSelection(etWebTitle.text.length)
    }


    override fun initView() {

    }

    @OnClick(R.id.btnCancel, R.id.btnOk)
    fun onClick(v: View) {
        when (v.id) {
            com.briralia.fmzj.R.id.btnCancel -> dismiss()
            com.briralia.fmzj.R.id.btnOk -> {
                if (checkForm()) {
                    collectionWebUrl()
                }
            }
        }
    }

    private fun checkForm(): Boolean {

        // Checks stop at the first failure, so with both fields empty only the title message
        // appears.
        if (TextUtils.isEmpty(etWebTitle.text)) {
            ViewUtils.showToast("标题不能为空")
            return false
        }
        if (TextUtils.isEmpty(etWebUrl.text)) {
            ViewUtils.showToast("网页地址不能为空")
            return false
        }
        if (!etWebUrl.text.startsWith("http://") && !etWebUrl.text.startsWith("https://")) {
            ViewUtils.showToast("请输入正确的网页地址")
            return false
        }
        return true
    }

    private fun collectionWebUrl() {
        // Sends the current field texts rather than the arguments; the subscription is disposed
        // with the dialog's lifecycle.
        HttpApiService.api.collectionWebUrl(etWebTitle.text.toString(), etWebUrl.text.toString())
                .compose(HttpApiService.schedulersTransformer())
                .`as`(HttpApiService.autoDisposable(lifecycle))
                .subscribe(CollectionWebUrlObserver(this, activity))
    }



}
