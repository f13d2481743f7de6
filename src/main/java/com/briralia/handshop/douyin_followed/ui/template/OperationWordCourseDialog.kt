/*
 * Shows a template's shooting course in an alert dialog while show is true. When a video url is
 * given, it adds a button that opens that url in a web page.
 */
package com.briralia.handshop.douyin_followed.ui.template

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import com.briralia.handshop.activity.WebActivity

/** The template's shooting course: its text, and its video when there is one; [onDismiss] once read. */
@Composable
fun OperationWordCourseDialog(show: Boolean, text: String, videoUrl: String?, onDismiss: () -> Unit) {
    // With show false nothing is composed, so the caller alone controls visibility.
    if (!show) return
    val context = LocalContext.current
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("拍摄教程", fontSize = 17.sp) },
        text = {
            Column {
                Text(text, color = Color(0xFF555555), fontSize = 14.sp)
                // This line is only a hint; the button below is what opens the video.
                if (!videoUrl.isNullOrEmpty()) Text(
                    "观看视频教程", Modifier.padding(top = 10.dp), color = Color(0xFF3377FF), fontSize = 14.sp
                )
            }
        },
        confirmButton = {
            if (!videoUrl.isNullOrEmpty()) TextButton(onClick = { WebActivity.start(context as? FragmentActivity, videoUrl, "视频教程") }) {
                // Opening the video leaves the dialog open; WebActivity gets a null context when
                // the context is not a FragmentActivity.
                Text("看视频")
            }
            TextButton(onClick = onDismiss) { Text("我知道了") }
        }
    )
}
