package com.briralia.handshop.modle

import com.briralia.handshop.utils.TimeUtil
import java.math.BigDecimal

/** A flag or status from the server: any value above 0 is true, null is false. */
fun Int?.isTrue(): Boolean = (this ?: 0) > 0

@get:JvmName("isTrueProp")
val Int?.isTrue: Boolean
    get() = isTrue()

/** 1 for true, 0 for false. */
fun getIntValue(b: Boolean): Int = if (b) 1 else 0

@JvmName("getIntValueExt")
fun Boolean.getIntValue(): Int = getIntValue(this)

@get:JvmName("intValueProp")
val Boolean.intValue: Int
    get() = getIntValue(this)

/** This time (ms) in [pattern]; null gives "". */
fun Long?.formatDateTime(pattern: String): String = TimeUtil.formatTime(pattern, this)

/** A price in fen as yuan, without trailing zeros: 1250 gives "12.5"; null gives "0". */
fun Long?.formatPrice(): String = BigDecimal.valueOf(this ?: 0L).movePointLeft(2).stripTrailingZeros().toPlainString()

/** As formatPrice(), after the yuan sign: 1250 gives "¥12.5". */
fun Long?.formatPriceWithSymbol(): String = "¥" + formatPrice()

/** A price in fen as yuan with the ¥ sign and two decimals: 1250 gives "¥12.50"; null gives "¥0.00". */
fun Long?.getRmbPrice(): String = "¥" + BigDecimal.valueOf(this ?: 0L).movePointLeft(2).toPlainString()
/** An id the server gave: above 0. */
fun Long?.isValid(): Boolean = this != null && this > 0
