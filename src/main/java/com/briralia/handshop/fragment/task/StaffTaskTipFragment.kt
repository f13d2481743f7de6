package com.briralia.handshop.fragment.task

import com.briralia.handshop.fragment.PlainScreenFragment

/** Nothing describes this screen's content: it shows its title. */
class StaffTaskTipFragment : PlainScreenFragment("任务说明")
