package com.briralia.handshop.modle

/** How a payment ended: WeChat's errCode, 0 paid, -2 cancelled by the user, anything else failed. */
class PayResult(var resultStatus: Int? = null)
