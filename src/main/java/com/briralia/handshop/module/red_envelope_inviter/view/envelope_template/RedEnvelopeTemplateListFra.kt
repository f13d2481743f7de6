package com.briralia.handshop.module.red_envelope_inviter.view.envelope_template

import androidx.fragment.app.FragmentActivity
import com.briralia.handshop.fragment.PlainScreenFragment
import com.briralia.handshop.others.activityutil.ActivityResultInfo
import com.briralia.handshop.utils.startCommonResult
import io.reactivex.Observable

/** The red-packet templates to invite experts with. Nothing describes their content: the screen shows its title. */
class RedEnvelopeTemplateListFra : PlainScreenFragment("红包请达人模板列表") {
    companion object {
        /** Emits how the screen was left: RESULT_OK once a red packet was created from a template. */
        fun startForResult(activity: FragmentActivity): Observable<ActivityResultInfo> =
            RedEnvelopeTemplateListFra::class.java.startCommonResult(activity)
    }
}
