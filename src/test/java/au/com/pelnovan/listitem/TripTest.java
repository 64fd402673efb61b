/*
 * Plain JUnit tests of Trip's date text. Days before now read "N days ago", days after now read
 * "In N days", and when a voucher is available its latest date is used in place of the departure
 * date.
 */
package au.com.pelnovan.listitem;

import static org.junit.Assert.assertEquals;

import org.joda.time.DateTime;
import org.junit.Test;

public class TripTest {

    private static Trip trip(DateTime date) {
        Trip trip = new Trip();
        trip.setDateTime(date);
        return trip;
    }

    @Test
    public void datesAndDurationMessagesFollowTheDepartureDate() {
        // Dates relative to now keep the day counts exact: ten days ahead gives a duration of 10
        // and "In 10 days".
        Trip upcoming = trip(DateTime.now().plusDays(10));
        assertEquals("In 10 days", upcoming.getDurationMessage());
        assertEquals(10, upcoming.getDuration());
        assertEquals("3 days ago", trip(DateTime.now().minusDays(3)).getDurationMessage());

        // 5 March 2026 is a Thursday, so the day, month and year fields can be checked against
        // fixed strings; the year field is only its last two digits.
        Trip march = trip(new DateTime(2026, 3, 5, 9, 30));
        assertEquals("THURSDAY", march.getTripDay());
        assertEquals("05", march.getTripDate());
        assertEquals("MAR", march.getTripMonth());
        assertEquals("26", march.getTripYear());
        assertEquals("Thu, 05 Mar 2026", march.getFormattedDateTime());
        assertEquals("Thursday, 05 March 2026", march.getDateForTripScreen());
        assertEquals("05/03/2026", march.getFormattedTripDate());
    }

    @Test
    public void withAVoucherTheLatestVoucherDateDecides() {
        Trip trip = new Trip();
        trip.setVoucherAvailable(true);
        trip.setLatestVoucherDate(DateTime.now().plusDays(2));
        // The departure lies 5 days in the past, yet the message follows the voucher date 2 days
        // ahead, so the voucher date decides even then.
        trip.setDateTime(DateTime.now().minusDays(5));
        assertEquals("In 2 days", trip.getDurationMessage());
    }
}
