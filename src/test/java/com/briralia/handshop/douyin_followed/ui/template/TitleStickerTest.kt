/*
 * Robolectric tests of the title stickers on the template editor: a TextStickerContainer of
 * StickerTextView views, whose TitleConfig list holds each title's content, colour and tag.
 * Stickers are moved with hand-built MotionEvents, and their buttons are pressed by calling the
 * sticker's private click listener through reflection. show() draws the container into a bitmap
 * before positions and bitmaps are read. Positions from getPoint lie in a 720 by 1280 frame, so
 * view pixels are scaled by 720 or 1280 over the sticker's size. Dialogs are driven with the
 * Dialog.click extension from the editor tests.
 */
package com.briralia.handshop.douyin_followed.ui.template

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import com.briralia.handshop.BackendTest
import com.briralia.handshop.activity.CommonAct
import com.briralia.handshop.activity.YCMainActivity
import com.briralia.handshop.douyin_followed.ui.view.TextStickerContainer
import com.briralia.handshop.douyin_followed.ui.view.TitleConfig
import com.briralia.handshop.idle
import com.briralia.handshop.view.StickerTextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Every test runs on a 360 by 1000 dp screen.
 */
@Config(qualifiers = "w360dp-h1000dp")
class TitleStickerTest : BackendTest() {

    /** Draws the stickers, as the screen would. */
    private fun TextStickerContainer.show() {
        idle()
        // Bitmap.createBitmap throws for a zero width or height, so the container must already
        // have a size when this runs.
        draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)))
    }

    /** A tap on one of the sticker's buttons ([flag] as StickerTextView reports it). */
    private fun StickerTextView.button(flag: Int) {
        // The listener is a private field, so renaming mOnItemClickListener makes these calls fail
        // with NoSuchFieldException.
        val field = StickerTextView::class.java.getDeclaredField("mOnItemClickListener").apply { isAccessible = true }
        (field.get(this) as StickerTextView.OnStickerEventListener).onClickEvent(this, flag)
        idle()
    }

    /**
     * Builds a single-pointer event with down time 0 and no meta state, and dispatches it straight
     * to the sticker.
     */
    private fun StickerTextView.touch(action: Int, x: Float, y: Float) =
        dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0))

    /** Two fingers on the sticker, [from] px apart, spread to [to] px. */
    private fun StickerTextView.pinch(x: Float, y: Float, from: Float, to: Float) {
        // Two pointers, ids 0 and 1, both marked as fingers.
        val props = Array(2) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        // Both pointers share y, and the second sits d px to the right of the first, so d is the
        // distance between the fingers.
        fun event(action: Int, d: Float) = MotionEvent.obtain(
            0, SystemClock.uptimeMillis(), action, 2, props,
            arrayOf(MotionEvent.PointerCoords().apply { this.x = x; this.y = y }, MotionEvent.PointerCoords().apply { this.x = x + d; this.y = y }),
            0, 0, 1f, 1f, 0, 0, 0, 0
        )
        touch(MotionEvent.ACTION_DOWN, x, y)
        // The pointer index 1 is shifted into the action so that the second finger is the one
        // going down, from px away.
        dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), from))
        // One move spreads the fingers to to px apart.
        dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, to))
        // The second finger lifts first, then the first finger lifts with ACTION_UP.
        dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), to))
        touch(MotionEvent.ACTION_UP, x, y)
    }

    /** The template editor, opened as a user opens it. */
    private fun openEditor(): TemplateEditFra {
        val main = Robolectric.buildActivity(YCMainActivity::class.java).setup().get()
        TemplateEditFra.start(main, templateId = 301, orgId = 1001).subscribe()
        val act = Robolectric.buildActivity(CommonAct::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        idle()
        return act.supportFragmentManager.fragments.single() as TemplateEditFra
    }

    @Test
    fun titlesAreAddedMovedEditedChangedPickedDeletedAndExportedIn720x1280() {
        val fra = openEditor()
        val act = fra.requireActivity()
        val titles = fra.binding.titleView
        titles.show()
        val first = titles.getFirstView()!!

        // drag from the centre, which starts 150 dp down
        val before = titles.getPoint(first)!!
        // x is the sticker's horizontal centre.
        val x = first.width / 2f
        val y = 150f
        first.touch(MotionEvent.ACTION_DOWN, x, y)
        first.touch(MotionEvent.ACTION_MOVE, x + 50, y + 20)
        // The tips layout shows only while the drag is in progress and hides on release.
        assertEquals(View.VISIBLE, fra.binding.flTips.visibility)
        first.touch(MotionEvent.ACTION_UP, x + 50, y + 20)
        assertEquals(View.GONE, fra.binding.flTips.visibility)
        titles.show()
        val after = titles.getPoint(first)!!
        // Worked example: the 50 px drag is scaled by 720 over the sticker width, so on a 360 px
        // wide sticker it moves the point 100 units. The 20 px drop scales by 1280 over the height
        // in the same way, and each is checked within half a unit.
        assertEquals(50f * 720 / first.width, after.x - before.x, 0.5f)
        assertEquals(20f * 1280 / first.height, after.y - before.y, 0.5f)
        // The exported bitmap uses the same ratio, so its width is the on-screen bitmap width
        // times 720 over the sticker width, in integer maths.
        assertEquals(first.getBitmap().width * 720 / first.width, titles.getBitmap(first)!!.width)

        // Advancing the clock by a second keeps the next gesture from sharing a timestamp with the
        // drag before it.
        SystemClock.sleep(1000)
        first.pinch(x + 50, y + 20, 40f, 80f)
        // The fingers spread from 40 px to 80 px, so the scale is 80 / 40 = 2.
        assertEquals(2f, first.getScale())

        // a double tap opens the editor
        SystemClock.sleep(1000)
        // Two down-up pairs at the same point and the same clock time make the double tap.
        repeat(2) { first.touch(MotionEvent.ACTION_DOWN, x + 50, y + 20); first.touch(MotionEvent.ACTION_UP, x + 50, y + 20) }
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        // The bottom view hides while the edit dialog is open and returns after confirming.
        assertEquals(View.GONE, fra.binding.bottomShowView.visibility)
        dialog.findViewById<EditText>(android.R.id.edit).setText("我的小店")
        dialog.click("确定")
        assertEquals("我的小店", titles.getText(first))
        assertEquals("我的小店", titles.getConfigList()[0].content)
        assertEquals(View.VISIBLE, fra.binding.bottomShowView.visibility)

        first.button(StickerTextView.ACTION_CHANGE)
        // ACTION_CHANGE writes the view model's titleValue into the first config.
        assertEquals(fra.viewModel.titleValue.value, titles.getConfigList()[0].content)

        first.button(StickerTextView.ACTION_SELECT)
        val pick = shadowOf(act).nextStartedActivityForResult
        // The picker's result is handed back by hand, with the new title under the extra data.
        shadowOf(act).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putExtra("data", "今天来逛手机店"))
        idle()
        assertEquals("今天来逛手机店", titles.getText(first))

        // The colour is set on the pressed title's config before adding, so the copies can be
        // checked for it.
        titles.getConfigList()[0].color = "#FF0000FF"
        repeat(5) { first.button(StickerTextView.ACTION_ADD) }
        // One title plus four adds reaches the limit of five. The fifth add is refused with this
        // toast and the list stays at 5.
        assertEquals("标题最多只能添加5个", ShadowToast.getTextOfLatestToast())
        assertEquals(5, titles.getConfigList().size)
        // The last added title carries the colour set above.
        assertEquals("#FF0000FF", titles.getConfigList()[4].color)

        // A title is found by its config's tag. Deleting asks for confirmation, and only after 确认
        // does the count drop to 4.
        titles.getViewByTag(titles.getConfigList()[1].tag)!!.button(StickerTextView.ACTION_DEL)
        ShadowDialog.getLatestDialog().click("确认")
        assertEquals(4, titles.getConfigList().size)
    }

    @Test
    fun titlesPutBackFromSavedOnesReplaceTheOldAndStayEditable() {
        val titles = openEditor().binding.titleView
        titles.show()
        // The editor opens with one title, so saved is that title with new content plus a second
        // one.
        val saved = titles.getConfigList().map { it.copy(content = "存下的标题") } + TitleConfig(content = "第二个")
        // initByConfig replaces the current titles rather than adding to them, leaving exactly the
        // two saved ones.
        titles.initByConfig(saved)
        titles.show()
        assertEquals(listOf("存下的标题", "第二个"), titles.getConfigList().map { it.content })
        // showEdit opens the edit dialog for the first title.
        titles.showEdit()
        ShadowDialog.getLatestDialog().findViewById<EditText>(android.R.id.edit).setText("改过的标题")
        ShadowDialog.getLatestDialog().click("确定")
        assertEquals("改过的标题", titles.getConfigList()[0].content)
    }

    @Test
    fun aTapOnTheTitleThenAPressOnItsAddButtonDoesNotDragIt() {
        val titles = openEditor().binding.titleView
        titles.show()
        val first = titles.getFirstView()!!
        val before = titles.getPoint(first)!!
        // A tap and release at the centre come before the press on the button.
        first.touch(MotionEvent.ACTION_DOWN, first.width / 2f, 150f)
        first.touch(MotionEvent.ACTION_UP, first.width / 2f, 150f)
        // mAddDstRect is the add button's private rectangle, read through reflection.
        val add = StickerTextView::class.java.getDeclaredField("mAddDstRect").apply { isAccessible = true }.get(first) as RectF
        // The press lands 2 px inside the button's top-right corner, then moves 58 px left and 38
        // px down.
        first.touch(MotionEvent.ACTION_DOWN, add.right - 2, add.top + 2)
        first.touch(MotionEvent.ACTION_MOVE, add.right - 60, add.top + 40)
        titles.show()
        // The point is unchanged, so a press that starts on the add button does not drag the
        // title.
        assertEquals(before, titles.getPoint(first))
    }
}
