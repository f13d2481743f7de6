/*
 * Reuses TextListPickFra's list picking for choosing a title. start passes the titles under
 * "list", an empty list when null, and returns an Observable of the activity result that carries
 * the pick.
 */
package com.briralia.handshop.douyin_followed.ui.template

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.briralia.handshop.fragment.TextListPickFra
import com.briralia.handshop.others.activityutil.ActivityResultInfo
import com.briralia.handshop.utils.startCommonResult
import io.reactivex.Observable

/** The template's title library: the chosen title comes back as "data". */
class TemplateTitleSelectFra : TextListPickFra() {
    companion object {
        fun start(activity: FragmentActivity, titles: ArrayList<String>?): Observable<ActivityResultInfo> =
            TemplateTitleSelectFra::class.java.startCommonResult(activity, Bundle().apply { putStringArrayList("list", titles ?: arrayListOf()) }, "标题库")
    }
}
