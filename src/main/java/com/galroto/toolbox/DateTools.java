/*
 * Formats and parses dates for display and for the server, and shifts UTC times to local time.
 * Also builds a per-day numeric key and renders elapsed time as short labels such as "5m" or "3d".
 */
package com.galroto.toolbox;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTools {

    private static final long SECOND_MILLIS = 1000;
    private static final long MINUTE_MILLIS = 60 * SECOND_MILLIS; // 60000
    private static final long HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final long DAY_MILLIS = 24 * HOUR_MILLIS;
    /**
     * A month is taken as 30 days throughout the elapsed-time labels.
     */
    private static final long MONTH_MILIS = 30 * DAY_MILLIS;

    public static String getReadableMDYformat(Date date) {

        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
        return formatter.format(date);
    }

    public static String getReadableMDYhmformat(Date date) {

        // hh is the 12-hour clock and aa the AM/PM marker.
        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy hh:mm aa", Locale.getDefault());
        return formatter.format(date);

    }

    public static String getDateOnly(Date date) {

        return getReadableMDYformat(date);
    }

    public static String getHour(Date date) {

        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm aa", Locale.getDefault());
        return formatter.format(date);
    }

    public static Date convertGMTtoLocal(Date GMTtime) {
        // Adds the default zone's offset in effect at that instant; with an offset of +2 hours,
        // 7,200,000 ms are added.
        return new Date(GMTtime.getTime() + TimeZone.getDefault().getOffset(GMTtime.getTime()));
    }

    public static Date parseServerDate(String date) {

        Date parsed = null;

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        // Server timestamps are read as UTC, matching the zone getServerDate writes in.
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            parsed = formatter.parse(date);
        } catch (ParseException e) {
            CGLogger.e("DateOperations", "Parsing Exception occured");
            // On an unparseable string the current time is returned, so a parse failure never
            // yields null.
            parsed = new Date(); // Set the date to now
        }

        return parsed;

    }
    
    public static long generateIdForSameDay(Date d) {
    	 Calendar c1 = Calendar.getInstance();
    	 c1.setTime(d);
    	 
    	 int y = c1.get(Calendar.YEAR);
    	 int m = c1.get(Calendar.MONTH);
    	 int day = c1.get(Calendar.DAY_OF_YEAR);
    	 
    	 // Concatenates the decimal fields with no separator; MONTH is zero-based, so YEAR 7,
    	 // MONTH 0 and DAY_OF_YEAR 12 give "7012".
    	 String referenceInt = ""+y+""+m+""+day;
    	 
    	 return Long.parseLong(referenceInt);
    	 
    	 
    }

    // Returns a readable string like 1d. (1 day ago)
    public static String getTimeAgo(Context ctx, long time) {

        // Values below 10^12 are taken as seconds, so 1,500,000,000 becomes 1,500,000,000,000 ms.
        if (time < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            time *= 1000;
        }

        long now = new Date().getTime();

        // Times in the future or at or below zero give null.
        if (time > now || time <= 0) {
            return null;
        }
        // TODO: localize
        final long diff = now - time;
        if (diff < MINUTE_MILLIS) {
            return "now";
        } else if (diff < 2 * MINUTE_MILLIS) {
            return "1m";
        } else if (diff < 50 * MINUTE_MILLIS) {
            return diff / MINUTE_MILLIS + "m";
        } else if (diff < 90 * MINUTE_MILLIS) {
            return "1h";
        } else if (diff < 24 * HOUR_MILLIS) {
            // A diff of 125 minutes passes the 90-minute test, and 7,500,000 / 3,600,000 = 2 in
            // integer division, giving "2 h".
            return diff / HOUR_MILLIS + " h";
        } else if (diff < 48 * HOUR_MILLIS) {
            return "1d";
    	} else if (diff < MONTH_MILIS) {
            // From 48 hours up to 30 days, whole days are shown, for example "5d".
            return diff / DAY_MILLIS + "d";
    	} else if (diff < 2 * MONTH_MILIS) {
    		return "1month";
        } else {
            return diff / MONTH_MILIS + "months";
        }
    }

    /**
     * Formats in UTC, the zone in which parseServerDate reads server timestamps.
     */
    public static String getServerDate(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(date);

    }

}
