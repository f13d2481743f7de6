/*
 * Keeps one plan and its templates in Compose state for the plan screen. load fetches the plan by
 * planId, which must be set first, and on success replaces plan and listData; on error it sets
 * failed. follow opens a template and reloads the plan whenever that screen reports back.
 */
package com.briralia.handshop.douyin_followed.ui.plan

import android.app.Application
import android.content.Context
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.FragmentActivity
import com.briralia.fdtx.base.BaseVM
import com.briralia.handshop.douyin_followed.entity.CaptureListResp
import com.briralia.handshop.douyin_followed.entity.PlanEntity
import com.briralia.handshop.douyin_followed.ui.template.TemplatePlayFra
import com.briralia.handshop.http.HttpApiService
import com.briralia.handshop.http.RequestObserver
import com.briralia.handshop.utils.composeData
import com.rxjava.rxlife.life

/** A follow-shoot plan ([plan]) and its templates ([listData]). */
class PlanDetailVM(application: Application) : BaseVM(application) {
    var planId: Long = 0
    val plan = mutableStateOf(PlanEntity())
    val listData = mutableStateListOf<CaptureListResp>()
    /** The plan could not be loaded. */
    val failed = mutableStateOf(false)

    fun load(context: Context) {
        HttpApiService.api.planDetail(planId).composeData().life(this)
            .subscribe(object : RequestObserver<PlanEntity>(context, true) {
                override fun onSucceed(data: PlanEntity) {
                    // Cleared on every success, so a later load after a failure brings the list
                    // back.
                    failed.value = false
                    plan.value = data
                    // Clearing first keeps a reload from doubling the rows; null templates give an
                    // empty list.
                    listData.clear()
                    listData.addAll(data.templates.orEmpty())
                }

                override fun onError(code: Int, msg: String?) {
                    super.onError(code, msg)
                    failed.value = true
                }
            })
    }

    /** Opens [item] to shoot after it within this plan; back from it, the plan is loaded again (its works count). */
    fun follow(activity: FragmentActivity, item: CaptureListResp) {
        // Every item the returned Observable emits triggers a full reload, and life ties the
        // subscription to this view model.
        TemplatePlayFra.start(activity, planId = planId, id = item.id).life(this).subscribe { load(activity) }
    }
}
