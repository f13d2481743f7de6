package com.briralia.handshop.activity

import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.briralia.handshop.R

/** The app's main screen. */
class YCMainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_common)
        mainStatusConfig()
    }

    /** Puts the status bar back to the main style. */
    fun mainStatusConfig() {
        window.statusBarColor = Color.WHITE
    }
}
