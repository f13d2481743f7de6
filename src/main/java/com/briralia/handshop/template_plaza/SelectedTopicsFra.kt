package com.briralia.handshop.template_plaza

import com.briralia.handshop.fragment.PlainScreenFragment

/** The Douyin follow-shoot's selected templates. Nothing describes their content: the screen shows its title. */
class SelectedTopicsFra : PlainScreenFragment("精选模板")
