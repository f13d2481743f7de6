/*
 * Opens the shared text-list picker on a template's copywritings, titled "全部文案", and returns an
 * Observable of the result. start passes the non-null contents as "list" and the current text as
 * "selected". Items without content are dropped, so picker positions can differ from positions in
 * the input list.
 */
package com.garbevik.composedemo.ui.follow.copywriting

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.briralia.handshop.douyin_followed.entity.CopywritingList
import com.briralia.handshop.fragment.TextListPickFra
import com.briralia.handshop.others.activityutil.ActivityResultInfo
import com.briralia.handshop.utils.startCommonResult
import io.reactivex.Observable

/** All of a template's copywritings: the chosen one comes back as "data". */
class AllCopywritingFra : TextListPickFra() {
    companion object {
        fun start(activity: FragmentActivity, list: List<CopywritingList>, selected: String?): Observable<ActivityResultInfo> =
            AllCopywritingFra::class.java.startCommonResult(
                activity, Bundle().apply {
                    putStringArrayList("list", ArrayList(list.mapNotNull { it.content }))
                    putString("selected", selected)
                }, "全部文案"
            )
    }
}
