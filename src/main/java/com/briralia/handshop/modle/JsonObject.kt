package com.briralia.handshop.modle

/** Marks a model read from or written as JSON. */
interface JsonObject
