/*
 * One shared Gson with default settings, used for the app's JSON conversions.
 */
package com.briralia.handshop.utils

import com.google.gson.Gson

val gson = Gson()
