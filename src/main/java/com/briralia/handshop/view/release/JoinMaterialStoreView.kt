package com.briralia.handshop.view.release

import android.content.Context
import android.widget.LinearLayout

/** The release screen's switch for adding the post to the material store. */
class JoinMaterialStoreView(context: Context) : LinearLayout(context)
