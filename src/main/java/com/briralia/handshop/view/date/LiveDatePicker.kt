package com.briralia.handshop.view.date

import android.app.AlertDialog
import android.content.Context
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.TimePicker
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Picks a date and time between [start] and [end] ("yyyy-MM-dd HH:mm"); [onPicked] gets the choice in that
 * form, kept within the bounds. showHourTimeWidthWarp() leaves only the time of day to pick.
 */
class LiveDatePicker(
    private val context: Context,
    private val onPicked: (String?) -> Unit,
    private val start: String,
    private val end: String
) {
    private val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
    private var timeOnly = false
    private var title: String? = null
    private var dialog: AlertDialog? = null

    /** The date picker's spinners wrap around; the bounds keep the choice anyway. */
    fun setIsLoop(loop: Boolean) {}

    fun showHourTimeWidthWarp() {
        timeOnly = true
    }

    fun setTitle(title: String) {
        this.title = title
        dialog?.setTitle(title)
    }

    /** Shows the picker at [selected]. */
    fun show(selected: String) {
        val at = Calendar.getInstance().apply { time = format.parse(selected)!! }
        val date = DatePicker(context).apply { init(at[Calendar.YEAR], at[Calendar.MONTH], at[Calendar.DAY_OF_MONTH], null) }
        val time = TimePicker(context).apply {
            setIs24HourView(true)
            hour = at[Calendar.HOUR_OF_DAY]
            minute = at[Calendar.MINUTE]
        }
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            if (!timeOnly) addView(date)
            addView(time)
        }
        dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setView(content)
            .setPositiveButton("确定") { _, _ ->
                val picked = Calendar.getInstance().apply {
                    set(date.year, date.month, date.dayOfMonth, time.hour, time.minute, 0)
                    set(Calendar.MILLISECOND, 0)
                }.timeInMillis
                val bounded = picked.coerceIn(format.parse(start)!!.time, format.parse(end)!!.time)
                onPicked(format.format(bounded))
            }
            .setNegativeButton("取消", null)
            .show()
    }
}
