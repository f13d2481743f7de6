/*
 * Shows the course as a single text view built from the CaptureListResp that start serializes into
 * the arguments under "data".
 */
package com.briralia.handshop.douyin_followed.ui.template

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.briralia.handshop.douyin_followed.entity.CaptureListResp
import com.briralia.handshop.utils.startCommon

/** A template's shooting course: its text and the address of its course video. */
class TemplateTutorialFra : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A missing or wrong-typed argument gives null here, and the view then shows only the
        // heading.
        val data = requireArguments().getSerializable("data") as? CaptureListResp
        return TextView(inflater.context).apply {
            setPadding(40, 40, 40, 40)
            // Null parts and an empty video address are dropped, and the rest are joined with
            // blank lines; heading plus text alone gives "拍摄教程", a blank line, then the text.
            text = listOfNotNull("拍摄教程", data?.operationWordCourse, data?.operationVideoCourseUrl?.takeIf { it.isNotEmpty() })
                .joinToString("\n\n")
        }
    }

    companion object {
        fun start(activity: FragmentActivity, data: CaptureListResp) =
            TemplateTutorialFra::class.java.startCommon(activity, Bundle().apply { putSerializable("data", data) }, "拍摄教程")
    }
}
