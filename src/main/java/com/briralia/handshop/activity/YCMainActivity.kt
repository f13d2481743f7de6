package com.briralia.handshop.activity

import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.briralia.handshop.R
import com.briralia.handshop.fragment.task.StaffTaskCenterFragment

/** The app's main screen: the staff task center. */
class YCMainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_common)
        if (supportFragmentManager.findFragmentById(R.id.layoutContainer) == null) {
            supportFragmentManager.beginTransaction().add(R.id.layoutContainer, StaffTaskCenterFragment()).commit()
        }
        mainStatusConfig()
    }

    /** Puts the status bar back to the main style. */
    fun mainStatusConfig() {
        window.statusBarColor = Color.WHITE
    }
}
