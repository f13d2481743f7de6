package com.briralia.handshop.fragment

import com.briralia.handshop.fragment.PlainScreenFragment

/** Nothing describes this screen's content: it shows its title. */
class BossLiveTabFragment : PlainScreenFragment("直播")
