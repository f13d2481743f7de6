package com.briralia.handshop.blast_store.vm

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.briralia.fdtx.base.BaseVM
import com.briralia.handshop.MApplication

/** The store code release being filled in, kept by the activity while its later screens show. */
class StoreReleaseVM(app: Application = MApplication.getInstance()) : BaseVM(app) {
    /** The red bag's total, in yuan as typed, and how many bags. */
    var amount by mutableStateOf("")
    var num by mutableStateOf("")
}
