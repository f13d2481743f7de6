package com.briralia.handshop.blast_store

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.briralia.handshop.activity.CommonAct
import com.briralia.handshop.activity.YCMainActivity
import com.briralia.handshop.blast_store.route.Screen
import com.briralia.handshop.blast_store.view.BlastStoreNavFra
import com.briralia.handshop.view.video.EmptyControlVideo
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Opens [screen] as a user's tap does: from the main screen through BlastStoreNavFra, into its host. */
fun openNav(screen: Screen, fill: (Bundle) -> Unit = {}): ActivityController<CommonAct> {
    val main = Robolectric.buildActivity(YCMainActivity::class.java).setup().get()
    BlastStoreNavFra.start(main, screen, fill)
    return Robolectric.buildActivity(CommonAct::class.java, shadowOf(main).nextStartedActivity).setup()
}

/** Takes the activity off the screen. */
fun ActivityController<*>.close() {
    pause().stop().destroy()
}

/** The playing video player under [view]. */
fun playerIn(view: View): EmptyControlVideo? = when {
    view is EmptyControlVideo && view.isInPlayingState -> view
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { playerIn(view.getChildAt(it)) }
    else -> null
}
