package com.briralia.handshop.fragment.account_record

import com.briralia.handshop.fragment.PlainScreenFragment

/** The staff accounts' use records. Nothing describes their content: the screen shows its title. */
class AccountRecordFragment : PlainScreenFragment("员工账号使用记录")
