package com.briralia.handshop.modle

/** One choice of a menu: its label and what it stands for. */
class SortItem {
    var typeName: String = ""
    var type: Int = 0
}
