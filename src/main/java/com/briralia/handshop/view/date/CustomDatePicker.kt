package com.briralia.handshop.view.date

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.TimePicker
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * A dialog to pick a time ("yyyy-MM-dd HH:mm") between [start] and [end]; with its checkbox ticked the answer is
 * [AT_ONCE] instead. [handler] gets the answer on confirm, and "" when the dialog is left.
 */
class CustomDatePicker(
    private val context: Context?,
    private val handler: (String) -> Unit,
    start: String,
    end: String
) {
    private val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
    private val min = parse(start)
    private val max = parse(end)
    private val datePicker = DatePicker(context).apply {
        minDate = min
        maxDate = max
    }
    private val timePicker = TimePicker(context).apply { setIs24HourView(true) }
    private val checkBox = CheckBox(context).apply {
        text = AT_ONCE
        visibility = View.GONE
        setOnCheckedChangeListener { _, checked -> datePicker.isEnabled = !checked; timePicker.isEnabled = !checked }
    }
    private var title: String? = null
    private var dialog: AlertDialog? = null

    /** Whether hours and minutes are picked too. */
    fun showSpecificTime(show: Boolean) {
        timePicker.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** The wheels don't wrap round here; kept for its callers. */
    fun setIsLoop(loop: Boolean) {}

    fun isShowCheckbox(show: Boolean) {
        checkBox.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setCheckbox(checked: Boolean) {
        checkBox.isChecked = checked
    }

    fun setTitle(title: String) {
        this.title = title
        dialog?.setTitle(title)
    }

    /** Opens at [time]. */
    fun show(time: String) {
        val selected = Calendar.getInstance().apply { timeInMillis = parse(time).coerceIn(min, max) }
        datePicker.updateDate(selected[Calendar.YEAR], selected[Calendar.MONTH], selected[Calendar.DAY_OF_MONTH])
        timePicker.hour = selected[Calendar.HOUR_OF_DAY]
        timePicker.minute = selected[Calendar.MINUTE]
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(checkBox)
            addView(datePicker)
            addView(timePicker)
        }
        var answer = ""
        dialog = AlertDialog.Builder(context!!)
            .setTitle(title ?: "请选择时间") // a title now, so that setTitle() may change it once shown
            .setView(layout)
            .setPositiveButton("确定") { _, _ -> answer = if (checkBox.isChecked) AT_ONCE else picked() }
            .setNegativeButton("取消", null)
            .setOnDismissListener { handler(answer) }
            .show()
    }

    private fun picked(): String {
        val time = Calendar.getInstance().apply {
            set(datePicker.year, datePicker.month, datePicker.dayOfMonth, timePicker.hour, timePicker.minute, 0)
        }.timeInMillis
        return format.format(time.coerceIn(min, max))
    }

    private fun parse(time: String): Long = try {
        format.parse(time)?.time ?: 0L
    } catch (e: Exception) {
        System.currentTimeMillis()
    }

    companion object {
        const val AT_ONCE = "发布后立即开始"
    }
}
