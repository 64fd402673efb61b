/*
 * Formats Joda DateTime values with fixed English patterns, and counts whole days between today
 * and a date, wording the count for past and upcoming trips.
 */
package au.com.pelnovan.utils;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

/**
 * Dates as the trip screens show them, in English.
 */
public class DateHelper {

    public static String getFormattedDateWithDayTrip(DateTime dateTime) {
        // EEE gives the short day name and EEEE, in the next method, the full one; MMM and MMMM do
        // the same for months.
        return format(dateTime, "EEE, dd MMM yyyy");
    }

    public static String getFormattedDateWithDayForTripScreen(DateTime dateTime) {
        return format(dateTime, "EEEE, dd MMMM yyyy");
    }

    public static String getFormattedDateOnly(DateTime dateTime) {
        return format(dateTime, "dd/MM/yyyy");
    }

    /**
     * The last two digits of the year, e.g. "26" for 2026.
     */
    public static String getYearLast(DateTime dateTime) {
        return format(dateTime, "yy");
    }

    /**
     * Whole days from today to the date: negative once it has passed.
     */
    public static int getDurationDays(DateTime dateTime) {
        // Today is taken in the date's own zone, so a date three days ahead gives 3 and yesterday
        // gives -1.
        return Days.daysBetween(LocalDate.now(dateTime.getZone()), dateTime.toLocalDate()).getDays();
    }

    /**
     * Counts from the latest voucher date when a voucher is available, else from the departure date.
     */
    public static String getPastTripDayCount(DateTime dateTime, boolean isVoucherAvailable, DateTime latestVoucherDate) {
        // The sign is flipped: a date five days back gives -5, which is negated to 5, giving "5
        // days ago".
        return days(-getDurationDays(isVoucherAvailable ? latestVoucherDate : dateTime)) + " ago";
    }

    public static String getUpcomingTripDayCount(DateTime dateTime, boolean isVoucherAvailable, DateTime latestVoucherDate) {
        return "In " + days(getDurationDays(isVoucherAvailable ? latestVoucherDate : dateTime));
    }

    /**
     * The English name of a Joda day of week, 1 Monday to 7 Sunday.
     */
    public static String getDayName(int dayOfWeek) {
        // withDayOfWeek throws for values outside 1 to 7.
        return new LocalDate().withDayOfWeek(dayOfWeek).dayOfWeek().getAsText(Locale.ENGLISH);
    }

    /**
     * The full English name of a month, 1 January to 12 December.
     */
    public static String getMonthName(int month) {
        // withMonthOfYear throws for values outside 1 to 12.
        return new LocalDate().withMonthOfYear(month).monthOfYear().getAsText(Locale.ENGLISH);
    }

    private static String format(DateTime dateTime, String pattern) {
        return DateTimeFormat.forPattern(pattern).withLocale(Locale.ENGLISH).print(dateTime);
    }

    private static String days(int count) {
        // Only exactly 1 is singular: 0 gives "0 days" and -1 gives "-1 days".
        return count + (count == 1 ? " day" : " days");
    }
}
