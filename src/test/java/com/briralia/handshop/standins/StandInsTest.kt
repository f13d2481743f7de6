package com.briralia.handshop.standins

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.briralia.fdtx.base.BaseVM
import com.briralia.handshop.activity.YCMainActivity
import com.briralia.handshop.view.video.EmptyControlVideo
import com.luck.picture.lib.basic.PictureSelectionModel
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.rxjava.rxlife.life
import com.rxjava.rxlife.lifeOnMain
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.ui.MatisseActivity
import io.reactivex.subjects.PublishSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StandInsTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun clearMediaDir() {
        System.clearProperty("handshop.media.dir")
    }

    private fun main() = Robolectric.buildActivity(YCMainActivity::class.java).setup().get()
    private val host by lazy { main() }

    private fun mediaDir(vararg names: String) {
        names.forEach { folder.newFile(it).writeText("x") }
        System.setProperty("handshop.media.dir", folder.root.path)
    }

    /** What PictureSelector hands back: the picked files' names, or null for a cancel. */
    private fun pick(mime: Int, setUp: (PictureSelectionModel) -> Unit = {}): List<String>? {
        val fragment = Fragment().also { host.supportFragmentManager.beginTransaction().add(it, null).commitNow() }
        var result: List<String>? = listOf("not called")
        PictureSelector.create(fragment).openGallery(mime).also(setUp).forResult(object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result0: ArrayList<LocalMedia>) {
                result = result0.map { java.io.File(it.realPath).name }
            }

            override fun onCancel() {
                result = null
            }
        })
        shadowOf(Looper.getMainLooper()).idle()
        return result
    }

    @Test
    fun pictureSelectorPicksTheFolderFilesThatPassItsSettings() {
        assertNull(pick(SelectMimeType.ofImage()))  // no folder: a cancel
        mediaDir("b.png", "a.jpg", "c.mp4", "notes.txt", "d.webp")
        assertEquals(listOf("a.jpg", "b.png"), pick(SelectMimeType.ofImage()) { it.setMaxSelectNum(2) })
        assertEquals(listOf("c.mp4"), pick(SelectMimeType.ofVideo()))
        val refused = mutableListOf<String>()
        assertEquals(listOf("a.jpg", "c.mp4", "d.webp"), pick(SelectMimeType.ofAll()) {
            it.isWithSelectVideoImage(true).setSelectFilterListener { media, isRemove ->
                (!isRemove && media.realPath.endsWith(".png")).also { no -> if (no) refused.add(media.mimeType) }
            }
        })
        assertEquals(listOf("image/png"), refused)
        assertNull(pick(SelectMimeType.ofAll()) { it.setSelectFilterListener { _, _ -> true } })
    }

    @Test
    fun matisseFinishesWithThePickedPaths() {
        mediaDir("a.jpg", "b.mp4", "c.png")
        val main = main()
        Matisse.from(main).choose(MimeType.ofImage()).maxSelectable(5).forResult(7)
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(7, started.requestCode)
        val picker = Robolectric.buildActivity(MatisseActivity::class.java, started.intent).setup().get()
        assertTrue(picker.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals(listOf("a.jpg", "c.png").map { folder.root.resolve(it).path }, Matisse.obtainPathResult(shadowOf(picker).resultIntent))
        assertNull(Matisse.obtainPathResult(Intent()))
    }

    @Test
    fun rxlifeDisposesAtTheEndOfItsScope() {
        val controller = Robolectric.buildActivity(YCMainActivity::class.java).setup()
        val ofActivity = PublishSubject.create<Int>()
        val seen = mutableListOf<Int>()
        ofActivity.lifeOnMain(controller.get()).subscribe { seen.add(it) }
        ofActivity.onNext(1)
        shadowOf(Looper.getMainLooper()).idle()
        controller.pause().stop().destroy()
        assertFalse(ofActivity.hasObservers())
        assertEquals(listOf(1), seen)

        val view = View(RuntimeEnvironment.getApplication())
        val parent = FrameLayout(main()).also { (it.context as Activity).setContentView(it) }
        parent.addView(view)
        val ofView = PublishSubject.create<Int>()
        ofView.lifeOnMain(view).subscribe()
        parent.removeView(view)
        assertFalse(ofView.hasObservers())

        val store = ViewModelStore()
        val vm = ViewModelProvider(store, ViewModelProvider.AndroidViewModelFactory.getInstance(RuntimeEnvironment.getApplication()))[BaseVM::class.java]
        val ofVm = PublishSubject.create<Int>()
        ofVm.life(vm).subscribe()
        assertTrue(ofVm.hasObservers())
        store.clear()
        assertFalse(ofVm.hasObservers())
    }

    @Test
    fun videoPlayerKeepsItsStateMachine() {
        val states = mutableListOf<Int>()
        val video = EmptyControlVideo(main())
        video.setGSYStateUiListener { states.add(it) }
        video.setUp("https://example.org/v.mp4", true, "")
        video.startPlayLogic()
        assertTrue(video.currentPlayer.isInPlayingState)
        video.onVideoPause()
        video.clickStart()  // resumes
        video.setLoopingByComp(true)
        video.onAutoCompletion()  // plays again from the start
        video.release()
        assertEquals(listOf(0, 1, 2, 5, 2, 6, 1, 2, 0), states)
        assertFalse(video.currentPlayer.isInPlayingState)
    }
}
