package com.briralia.handshop.business_school.staff_course

import com.briralia.handshop.fragment.PlainScreenFragment

/** Nothing describes this screen's content: it shows its title. */
class StaffCourseFra : PlainScreenFragment("课程学习")
