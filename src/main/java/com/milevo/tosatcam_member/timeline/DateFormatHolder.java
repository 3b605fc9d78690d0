/*
 * Keeps one shared set of static SimpleDateFormat objects for dates, times, hours, zones and file
 * names. The static block installs 24-hour defaults. applyFormats then swaps in 24-hour or 12-hour
 * patterns, builds customFormat from a string resource and ends with applyTimeZone, which pushes
 * one TimeZone into every format. customFormat stays null until applyFormats runs, so calling
 * applyTimeZone on its own throws NullPointerException at its last step, after the other formats
 * are already updated.
 */
package com.milevo.tosatcam_member.timeline;

import android.content.Context;

import com.milevo.tosatcam_member.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class DateFormatHolder {

    // date formats

    private static SimpleDateFormat hourZoneFormat;

    /**
     * final fixes only the reference: applyTimeZone still changes its zone, and applyFormats never
     * replaces it, so it always uses dd.MM.yyyy.
     */
    private final static DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

    private static DateFormat timeFormat = new SimpleDateFormat("HH:mm");

    private static SimpleDateFormat hourFormat;

    private static SimpleDateFormat secondsFormat;

    private static SimpleDateFormat secondsZoneFormat;

    private static SimpleDateFormat zoneFormat;

    private static SimpleDateFormat fileNameFormat;




    private static SimpleDateFormat customFormat = null;

    static {
        new SimpleDateFormat("HH");

        DateFormatHolder.secondsFormat = new SimpleDateFormat("HH:mm:ss");

        DateFormatHolder.secondsZoneFormat = new SimpleDateFormat("HH:mm:ss z");

        DateFormatHolder.hourFormat = new SimpleDateFormat("HH:00");

        DateFormatHolder.hourZoneFormat = new SimpleDateFormat("HH:00 z");

        DateFormatHolder.zoneFormat = new SimpleDateFormat("z");

        DateFormatHolder.fileNameFormat = new SimpleDateFormat("HHmm_MM-dd-yyyy");

        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Calendar.getInstance().getTimeZone();

        final String timeZoneID = Calendar.getInstance().getTimeZone().getDisplayName();
    }

    public static void applyFormats(final Context context, final TimeZone timeZone,
                                    final String timeZoneDiff,
                                    final boolean showMillitaryTime) {
        // With true, 14:05 formats as 14:05 through timeFormat and 14:00 through hourFormat. With
        // false, the same time gives 02:05 PM and 02:00 PM, with the marker text taken from the
        // default locale.
        if (showMillitaryTime) {
            DateFormatHolder.timeFormat = new SimpleDateFormat("HH:mm");
            DateFormatHolder.secondsFormat = new SimpleDateFormat("HH:mm:ss");
            DateFormatHolder.secondsZoneFormat = new SimpleDateFormat("HH:mm:ss z");
            DateFormatHolder.hourFormat = new SimpleDateFormat("HH:00");
            DateFormatHolder.hourZoneFormat = new SimpleDateFormat("HH:00 z");
            DateFormatHolder.fileNameFormat = new SimpleDateFormat("HHmm_MM-dd-yyyy");
        } else {
            DateFormatHolder.timeFormat = new SimpleDateFormat("hh:mm a");
            DateFormatHolder.secondsFormat = new SimpleDateFormat("hh:mm:ss a");
            DateFormatHolder.secondsZoneFormat = new SimpleDateFormat("hh:mm:ss a z");
            DateFormatHolder.hourFormat = new SimpleDateFormat("hh:00 a");
            DateFormatHolder.hourZoneFormat = new SimpleDateFormat("hh:00 a z");
            // This pattern keeps the 24-hour HH and adds the marker, so 14:05 starts the name with
            // 1405PM.
            DateFormatHolder.fileNameFormat = new SimpleDateFormat("HHmma_MM-dd-yyyy");
        }

        // An invalid pattern in this resource makes the constructor throw
        // IllegalArgumentException.
        DateFormatHolder.customFormat = new SimpleDateFormat(
                context.getResources().getString(R.string.date_str_10));

        // The formats just created start in the default zone, so this call must come last to give
        // them the requested zone.
        DateFormatHolder.applyTimeZone(timeZone, timeZoneDiff);
    }

    public static void applyTimeZone(final TimeZone timeZone, final String timeZoneDiff) {
        DateFormatHolder.dateFormat.setTimeZone(timeZone);
        DateFormatHolder.timeFormat.setTimeZone(timeZone);
        DateFormatHolder.secondsFormat.setTimeZone(timeZone);
        DateFormatHolder.secondsZoneFormat.setTimeZone(timeZone);
        DateFormatHolder.hourFormat.setTimeZone(timeZone);
        DateFormatHolder.hourZoneFormat.setTimeZone(timeZone);
        DateFormatHolder.zoneFormat.setTimeZone(timeZone);
        DateFormatHolder.fileNameFormat.setTimeZone(timeZone);
        DateFormatHolder.customFormat.setTimeZone(timeZone);
    }
}
