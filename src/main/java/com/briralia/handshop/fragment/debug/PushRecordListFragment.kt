package com.briralia.handshop.fragment.debug

import com.briralia.handshop.fragment.PlainScreenFragment

/** The push records. Nothing describes their content: the screen shows its title. */
class PushRecordListFragment : PlainScreenFragment("提送记录")
