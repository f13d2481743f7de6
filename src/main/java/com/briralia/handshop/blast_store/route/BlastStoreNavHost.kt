package com.briralia.handshop.blast_store.route

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.briralia.handshop.compose_component.CommonTitle
import com.briralia.handshop.ext.ComposeNavExt
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.briralia.handshop.ext.ComposeExt.getFraAct
import com.briralia.handshop.ext.baseSub
import com.briralia.handshop.http.BaseObserver
import com.briralia.handshop.http.Data
import com.briralia.handshop.utils.lifecycleRequest
import io.reactivex.Observable

/** The blast store's screens in one navigation graph, as BlastStoreNavFra shows them. */
object BlastStoreNavHost {
    private val LocalNav = staticCompositionLocalOf<NavHostController?> { null }

    /** The host's NavController, inside the host; null outside it. */
    @get:JvmName("localNavProp")
    val localNav: NavHostController?
        @Composable get() = LocalNav.current

    @Composable
    fun getLocalNav(): NavHostController? = LocalNav.current

    /** Opens [startRoute] first, with [bundle] as its arguments. */
    @Composable
    fun Main(startRoute: String, bundle: Bundle) {
        val nav = rememberNavController()
        CompositionLocalProvider(LocalNav provides nav) {
            NavHost(nav, startDestination = startRoute, modifier = Modifier.fillMaxSize().background(Color.White)) {
                fun screen(s: Screen, content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit) =
                    destination(s, startRoute, bundle, content)
                screen(Screen.StoreReleaseScreen) { StoreReleaseDestination(it) }
                screen(Screen.BlastStoreCodeSettingScreen) { BlastStoreCodeSettingDestination(it) }
                screen(Screen.RedBagPayScreen) { RedBagPayDestination(it) }
                screen(Screen.RedBagPaySuccessScreen) { RedBagPaySuccessDestination(it) }
                screen(Screen.RedBagRecRecordListScreen) { RedBagRecRecordListDestination(it) }
                screen(Screen.RedBagSettingScreen) { RedBagSettingDestination(it) }
                screen(Screen.RedBagSettingListScreen) { RedBagSettingListDestination(it) }
                screen(Screen.CreativeManageVideoDetailScreen) { CreativeManageVideoDetailDestination(it) }
                screen(Screen.VideoPreviewScreen) { VideoPreviewItemDestination(it) }
                screen(Screen.VideoPreviewListScreen) { VideoPreviewDestination(it) }
                screen(Screen.AddWorksScreen) { AddWorksDestination(it) }
            }
        }
    }

    /**
     * A route whose argument "bundle" is what the screen is handed; the first screen's default is the host's
     * bundle (read through the entry or through its destination's default value), later ones get theirs from
     * ComposeNavExt.navTo.
     */
    private fun NavGraphBuilder.destination(
        s: Screen, startRoute: String, bundle: Bundle,
        content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
    ) = composable(s.route, listOf(navArgument(ComposeNavExt.BUNDLE) {
        type = NavType.ParcelableType(Bundle::class.java)
        nullable = true
        defaultValue = if (s.route == startRoute) bundle else null
    }), content = content)

    /** The payload of [request], asked once per [key] while the screen shows; null until it answers. */
    @Composable
    fun <T> rememberAnswer(key: Any?, request: () -> Observable<out Data<T>>): MutableState<T?> {
        val act = LocalContext.getFraAct()!!
        val answer = remember(key) { mutableStateOf<T?>(null) }
        LaunchedEffect(key) {
            request().lifecycleRequest(act.lifecycle).baseSub(object : BaseObserver<T>(act) {
                override fun fire(value: T) {
                    answer.value = value
                }
            })
        }
        return answer
    }

    /** A page of the host: a title whose back goes back (to the screen before, or out of the host), then [content]. */
    @Composable
    fun Page(title: String, content: @Composable ColumnScope.() -> Unit) {
        val back = LocalOnBackPressedDispatcherOwner.current
        Column(Modifier.fillMaxSize().background(Color.White)) {
            CommonTitle(title) { back?.onBackPressedDispatcher?.onBackPressed() }
            content()
        }
    }
}
