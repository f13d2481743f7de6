package com.briralia.handshop.helper

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.briralia.handshop.AccountHelper
import com.briralia.handshop.http.HttpApiService
import com.briralia.handshop.others.activityutil.ActivityResultInfo
import com.briralia.handshop.utils.ViewUtils
import com.briralia.handshop.utils.lifecycleNor
import com.briralia.handshop.utils.request
import io.reactivex.Observable

object ShareMoreHelper {
    const val STAFF_EXPIRED = "员工账号已过期，请联系店主续费后再使用"

    /**
     * The staff account's expiry check, before a staff member works for the shop of [orgId]: emits once
     * when the account is valid (or the user is not staff and [alwaysCheck] is false); an expired account
     * is told so and nothing is emitted.
     */
    @JvmStatic
    @JvmOverloads
    fun checkStaffExpiration(activity: FragmentActivity, orgId: Long?, alwaysCheck: Boolean = false): Observable<ActivityResultInfo> {
        val ok = ActivityResultInfo(Activity.RESULT_OK, null)
        if (!alwaysCheck && !AccountHelper.isFromStaff()) return Observable.just(ok)
        return HttpApiService.api.staffExpiration(orgId).request()
            .lifecycleNor(activity.lifecycle)
            .filter { !it["expired"].asBoolean().also { expired -> if (expired) ViewUtils.showToast(STAFF_EXPIRED) } }
            .map { ok }
    }
}
