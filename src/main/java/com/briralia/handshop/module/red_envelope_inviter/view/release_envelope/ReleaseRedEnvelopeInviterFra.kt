package com.briralia.handshop.module.red_envelope_inviter.view.release_envelope

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.briralia.handshop.fragment.PlainScreenFragment
import com.briralia.handshop.others.activityutil.ActivityResultInfo
import com.briralia.handshop.utils.startCommonResult
import io.reactivex.Observable

/** Releases (or, given an "id", edits) a red packet inviting experts. Nothing describes its content: it shows its title. */
class ReleaseRedEnvelopeInviterFra : PlainScreenFragment("发红包请达人任务") {
    companion object {
        /** Edits the red packet [id]; emits how the screen was left. */
        fun startForResult(activity: FragmentActivity, id: String): Observable<ActivityResultInfo> =
            ReleaseRedEnvelopeInviterFra::class.java.startCommonResult(activity, bundleOf("id" to id), "编辑红包")
    }
}
