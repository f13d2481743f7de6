package com.briralia.handshop.others.activityutil

import android.content.Intent

class ActivityResultInfo(val resultCode: Int, val data: Intent?)
