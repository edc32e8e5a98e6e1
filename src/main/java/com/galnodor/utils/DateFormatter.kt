/*
 * Formats timestamps for display, either with a caller-supplied SimpleDateFormat pattern in the
 * default locale or through a string resource that receives day, month name, year, hour and
 * minute.
 */
package com.galnodor.utils

import android.content.Context
import com.galnodor.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateFormatter {
    fun formatMillis(timeLong: Long, pattern: String): String {
        val sdf = SimpleDateFormat(pattern, Locale.getDefault())
        val cal = Calendar.getInstance()
        cal.timeInMillis = timeLong
        return sdf.format(cal.time)
    }

    fun formatDayMonthTime(context: Context, calendar: Calendar): String {
        val month =
            calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())?.replaceFirstChar {
                // Capitalises the locale's month name, so "march" becomes "March". A null display
                // name is passed on as null.
                if (it.isLowerCase()) it.titlecase() else it.toString()
            }
        return context.resources.getString(
            R.string.formatted_date_time,
            calendar[Calendar.DAY_OF_MONTH].toString().padStart(2, '0'),
            month,
            calendar[Calendar.YEAR].toString(),
            calendar[Calendar.HOUR_OF_DAY].toString().padStart(2, '0'),
            calendar[Calendar.MINUTE].toString().padStart(2, '0')
        )
    }

    fun formatDate(context: Context, date: Date): String {
        val cal = Calendar.getInstance()
        cal.time = date
        return formatDayMonthTime(context, cal)
    }
}
