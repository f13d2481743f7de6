/*
 * Checks how materials reach an album: phone videos and images go through the picker, a duplicate
 * check, upload and an add call, while headquarters-library picks and share-link imports are added
 * directly; results are read back as shopVideos rows and stored files on BackendServer. Every test
 * shares one process-wide AddStoreVideoPartVM.uploadThread, so forgetUploads empties its three
 * collections after each test. Schedulers are swapped per test: uploadInBackground moves Rx
 * main-thread work onto the Robolectric main looper, and the cancel test holds io work in a
 * TestScheduler it steps by hand. The tests that run uploads wait with idleUntil, since upload
 * work finishes only as the looper or scheduler is driven.
 */
package com.briralia.handshop.blast_store

import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.briralia.backend.BackendServer
import com.briralia.handshop.BackendTest
import com.briralia.handshop.activity.SampleFragmentContainerActivity
import com.briralia.handshop.activity.YCMainActivity
import com.briralia.handshop.blast_store.model.VideoData
import com.briralia.handshop.blast_store.view.AddStoreVideoPartFragment
import com.briralia.handshop.blast_store.vm.AddStoreVideoPartVM
import com.briralia.handshop.utils.FileUtils
import com.luck.picture.lib.basic.PictureSelectionModel
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

class AddMaterialTest : BackendTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val folder = TemporaryFolder()

    /** The upload thread is one for the process: no batch of a test outlives it. */
    @After
    fun forgetUploads() = AddStoreVideoPartVM.uploadThread.run {
        uploadTasks.clear()
        taskKeys.clear()
        callBacks.clear()
    }

    /**
     * Keeps only rows of the album whose id is above 6003, so rows already present with lower ids
     * never count as added.
     */
    private fun added(scriptId: Long = 301) = BackendServer.rows("shopVideos").filter { it["scriptId"].asLong() == scriptId && it["id"].asLong() > 6003 }

    /** Files the picker stand-in hands over: videos with a first frame, or real pictures. */
    private fun pickable(vararg names: String): List<File> {
        val dir = folder.newFolder()
        // Points PictureSelectionModel at this fresh folder through the system property, so the
        // picker hands over exactly the files made here.
        System.setProperty(PictureSelectionModel.MEDIA_DIR_PROPERTY, dir.path)
        return names.mapIndexed { i, name ->
            File(dir, name).apply {
                if (name.endsWith(".mp4")) {
                    // The index makes each video's bytes, and so its MD5, different, so two videos
                    // never look like duplicates of each other.
                    writeText("video $i of the phone")
                    // Registers a 4x4 frame at time 1 for this path, so reading a first frame for
                    // the cover finds one.
                    ShadowMediaMetadataRetriever.addFrame(path, 1, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
                } else {
                    // The first pixel takes i * 4000, so the first image gets 0 and the second
                    // 4000, giving each PNG different bytes and a different MD5.
                    ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB).apply { setRGB(0, 0, i * 4000) }, "png", this)
                }
            }
        }
    }

    private fun addFromPhone(button: String) {
        compose.onNodeWithText(button).performClick()
        // Chooses the phone source from the menu the first click opened; waitForIdle lets the
        // picker result settle into the UI.
        compose.onNodeWithText("从手机上传").performClick()
        compose.waitForIdle()
    }

    private fun uploadInBackground() =
        RxAndroidPlugins.setMainThreadSchedulerHandler { AndroidSchedulers.from(Looper.getMainLooper()) }

    @Test
    fun phoneVideosPassTheDuplicateCheckThenUploadInTheBackgroundAndAreAdded() {
        uploadInBackground()
        asShopOwner()
        val files = pickable("a.mp4", "b.mp4")
        openAlbum(301)
        addFromPhone("上传视频")
        idleUntil { added().size == 2 && ShadowToast.getTextOfLatestToast() == "已完成上传" }
        val md5s = files.map { FileUtils.getMd5ByFile(it.path) }
        // Each added row's fileEncryption holds the MD5 of one picked file, and both files appear.
        assertEquals(md5s.toSet(), added().map { it["fileEncryption"].asText() }.toSet())
        added().forEach { v ->
            assertEquals(files[md5s.indexOf(v["fileEncryption"].asText())].readBytes().toList(),
                BackendServer.files[v["videoUrl"].asText().substringAfter("files/")]!!.toList())
            assertTrue(BackendServer.files.containsKey(v["coverUrl"].asText().substringAfter("files/")))
        }
        // Album 301 opens with 2 videos, so 2 plus the 2 added gives 4.
        compose.onNodeWithText("视频(4)").assertExists()
    }

    @Test
    fun anUploadCancelledBeforeItsVideosGoUpAddsNothing() {
        // Io work waits in the TestScheduler until triggerActions, so the test decides when each
        // upload step runs.
        val io = TestScheduler()
        RxJavaPlugins.setIoSchedulerHandler { io }
        fun run() {
            io.triggerActions()
            compose.waitForIdle()
        }
        asShopOwner()
        pickable("a.mp4", "b.mp4")
        openAlbum(301)
        run()
        addFromPhone("上传视频")
        run()
        val cancel = compose.onNodeWithText("取消上传", useUnmergedTree = true)
        // runCatching turns a failed assertion into false, so idleUntil keeps polling until the
        // cancel control shows.
        idleUntil { compose.waitForIdle(); runCatching { cancel.assertExists() }.isSuccess }
        cancel.performClick()
        confirmDialog()
        // a cover still goes up, then its video finds the batch cancelled, which ends the batch
        idleUntil { io.triggerActions(); BackendServer.files.keys.any { it.endsWith(".jpg") } }
        run()
        // No video was stored and no row added, so cancelling between the cover and its video
        // leaves nothing behind.
        assertTrue(BackendServer.files.keys.none { it.endsWith(".mp4") })
        assertTrue(added().isEmpty())
        cancel.assertDoesNotExist()
    }

    @Test
    fun anUploadedVideoUpdatesItsOwnEntryOfTheBatchThoughNewFilesAllHaveId0() {
        // A fresh UploadThread rather than the shared one, so this test leaves nothing for
        // forgetUploads to clear.
        val thread = AddStoreVideoPartVM.UploadThread()
        val first = VideoData(videoUrl = "/phone/a.mp4", localFile = true)
        val second = VideoData(videoUrl = "/phone/b.mp4", localFile = true)
        // Both entries are new with the default id, so the expected [0, 2] shows the update found
        // the second entry without telling them apart by id.
        thread.updateUploadTasks(7, mutableListOf(first, second))
        thread.updateUploadStatus(7, second.apply { uploadStatus = 2 })
        assertEquals(listOf(0, 2), thread.getUploadTasks(7)!!.map { it.uploadStatus })
        // The cached list keeps the batch's entries in their original order.
        assertEquals(listOf("/phone/a.mp4", "/phone/b.mp4"), thread.getCacheTaskList(7)!!.map { it.videoUrl })
    }

    @Test
    fun pastTheOrganisationsUploadLimitAVideoIsRefusedWithItsMessage() {
        uploadInBackground()
        asShopOwner()
        // With the first organisation's uploadLimit at 5 the single video is refused and the toast
        // carries the refusal text.
        BackendServer.rows("shopOrgs")[0].put("uploadLimit", 5)
        pickable("a.mp4")
        openAlbum(301)
        addFromPhone("上传视频")
        idleUntil { ShadowToast.getTextOfLatestToast() == "上传的素材存在重复上传或违规" }
        assertTrue(added().isEmpty())
    }

    @Test
    fun phoneImagesAreCheckedUploadedAndAddedLeavingOutDuplicatesAndTheCountIsHandedBack() {
        asShopOwner()
        val files = pickable("a.png", "b.png")
        // Seeded row 5003 takes the first image's MD5, so only the second image survives the
        // duplicate check.
        BackendServer.find("shopVideos", 5003)!!.put("fileEncryption", FileUtils.getMd5ByFile(files[0].path))
        val main = Robolectric.buildActivity(YCMainActivity::class.java).setup().get()
        val counts = mutableListOf<Int>()
        AddStoreVideoPartFragment.startForResult(main, 301).subscribe { counts.add(it) }
        val started = shadowOf(main).nextStartedActivityForResult.intent
        val host = Robolectric.buildActivity(SampleFragmentContainerActivity::class.java, started).setup().get()
        compose.onNodeWithText("图片(2)").performClick()
        addFromPhone("上传图片")
        assertEquals("部分素材重复上传或违规，成功上传1个素材", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(FileUtils.getMd5ByFile(files[1].path)), added().map { it["fileEncryption"].asText() })
        // The image tab showed 2 and one image was added, so it now shows 3.
        compose.onNodeWithText("图片(3)").assertExists()
        compose.onNodeWithText("返回", useUnmergedTree = true).assertDoesNotExist()
        host.onBackPressedDispatcher.onBackPressed()
        shadowOf(main).receiveResult(started, shadowOf(host).resultCode, shadowOf(host).resultIntent)
        // The count handed back equals the image total after adding, 3.
        assertEquals(listOf(3), counts)
    }

    @Test
    fun materialsPickedFromTheHeadquartersLibraryAreAdded() {
        asShopOwner()
        val host = openAlbum(301, topOrgId = 92502)
        compose.onNodeWithText("上传视频").performClick()
        compose.onNodeWithText("从总部素材库添加").performClick()
        val started = shadowOf(host).nextStartedActivityForResult.intent
        val library = Robolectric.buildActivity(SampleFragmentContainerActivity::class.java, started).setup().get()
        assertEquals("总部素材库", library.binding!!.titleBar.getTitle())
        compose.onNodeWithText("总部门店活动视频").assertExists()
        compose.onNodeWithText("总部新品发布视频").performClick()
        // The confirm button carries the number of chosen items, 1 here.
        compose.onNodeWithText("确定（1）").performClick()
        assertTrue(library.isFinishing)
        shadowOf(host).receiveResult(started, Activity.RESULT_OK, shadowOf(library).resultIntent)
        compose.waitForIdle()
        // The added row names the library item 6001 as its sourceId, with sourceType 1.
        assertEquals(listOf(6001L to 1), added().map { it["sourceId"].asLong() to it["sourceType"].asInt() })
        compose.onNodeWithText("视频(3)").assertExists()
    }

    @Test
    fun aDouyinVideoIsImportedByItsShareLink() {
        asShopOwner()
        openAlbum(301)
        compose.onNodeWithText("上传视频").performClick()
        compose.onNodeWithText("导入抖音视频").performClick()
        // The link sits inside other words, and the import still succeeds.
        compose.onNode(hasSetTextAction()).performTextInput("看看这个 https://v.douyin.com/iRNBho6u/ 复制此链接")
        compose.onNodeWithText("导入").performClick()
        compose.waitForIdle()
        assertEquals("导入成功", ShadowToast.getTextOfLatestToast())
        // The imported row has materialType 1, the type the album counts as videos.
        assertEquals(listOf(1), added().map { it["materialType"].asInt() })
        compose.onNodeWithText("视频(3)").assertExists()
    }
}
