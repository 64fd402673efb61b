/*
 * Holds one trip's details for a list: identifiers, names, dates, image paths and voucher state.
 * setDateTime derives the past flag, the duration message and the cached formatted date from the
 * departure time and the voucher fields. Those voucher fields must therefore be set before
 * setDateTime, because changing them later recomputes nothing. The date-part getters format
 * dateTime through DateHelper, and the image getters build either a server URL or a local file
 * URI.
 */
package au.com.pelnovan.listitem;

import android.net.Uri;

import au.com.pelnovan.utils.DateHelper;

import java.io.File;
import java.text.DecimalFormat;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class Trip {
    private String tripId;
    private String tripName;
    private String description;
    private DateTime dateTime;
    private String imagePath;
    private boolean isPast;
    /**
     * Cached copy, refreshed only by setDateTime.
     */
    private String formattedDate;
    private boolean isSynced;
    private String tripImage;
    private String imageUri;
    private boolean isImageDownloaded;
    private String s3ImageUrl = "";
    private String tripImageLocal;
    private String durationMessage;
    private boolean isPastByDepartureDate;
    private boolean isPastByVoucherOrDepartureDate;
    private boolean isVoucherAvailable;
    private DateTime latestVoucherDate;


    /**
     * tripImage starts empty, so getTripImage before setTripImage returns the bare upload folder
     * URL.
     */
    public Trip() {
        tripImage = "";
    }

    private void setFormattedDate() {
        formattedDate = DateHelper.getFormattedDateWithDayTrip(dateTime);
    }

    public String getFormattedDateTime() {
        return formattedDate;
    }

    public String getDateForTripScreen() {
        return DateHelper.getFormattedDateWithDayForTripScreen(dateTime);
    }

    public DateTime getDateTime() {
        return dateTime;
    }

    /**
     * The past flag is computed first because setDurationMessage reads it. A null dateTime throws
     * in setPastByVoucherOrDepartureDate when no voucher is available.
     */
    public void setDateTime(DateTime dateTime) {
        this.dateTime = dateTime;
        setPastByVoucherOrDepartureDate();
        setDurationMessage();
        setFormattedDate();
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public String getTripName() {
        return tripName;
    }

    public void setTripName(String tripName) {
        this.tripName = tripName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Picks DateHelper's past or upcoming day count from the flag that
     * setPastByVoucherOrDepartureDate just set.
     */
    private void setDurationMessage() {
        System.out.println("Trip.setDurationMessage datatime "+this.dateTime);
        System.out.println("Trip.setDurationMessage datatime===== "+this.latestVoucherDate);
        if (isPastByVoucherOrDepartureDate()) {
            System.out.println("Trip.setDurationMessage pastdepart yes");
            this.durationMessage = DateHelper.getPastTripDayCount(this.dateTime,isVoucherAvailable,latestVoucherDate);
        } else {
            System.out.println("Trip.setDurationMessage pastdepart no");
            this.durationMessage = DateHelper.getUpcomingTripDayCount(this.dateTime,isVoucherAvailable,latestVoucherDate);
        }
    }

    /**
     * isBefore compares instants, so comparing against the current UTC time gives the same answer
     * whatever zone dateTime carries.
     */
    public void setPastByDepartureDate() {
        DateTime dateTimeUtcNow = new DateTime(DateTimeZone.UTC);
        this.isPastByDepartureDate = this.dateTime.isBefore(dateTimeUtcNow);
    }

    /**
     * With a voucher, latestVoucherDate decides the flag instead of departure, and it must not be
     * null. For example, departure tomorrow with the latest voucher yesterday gives past = true.
     */
    public void setPastByVoucherOrDepartureDate() {

        if(!isVoucherAvailable){
            DateTime dateTimeUtcNow = new DateTime(DateTimeZone.UTC);
            this.isPastByVoucherOrDepartureDate = this.dateTime.isBefore(dateTimeUtcNow);
        }else{
            DateTime dateTimeUtcNow = new DateTime(DateTimeZone.UTC);
            this.isPastByVoucherOrDepartureDate = this.latestVoucherDate.isBefore(dateTimeUtcNow);
        }
    }

    private boolean isPastByDepartureDate() {
        return this.isPastByDepartureDate;
    }

    private boolean isPastByVoucherOrDepartureDate() {
        return this.isPastByVoucherOrDepartureDate;
    }



    public String getDurationMessage() {
        return this.durationMessage;
    }

    public int getDuration() {
        return DateHelper.getDurationDays(this.dateTime);
    }

    /**
     * A separate flag set only through setIsPast, unrelated to the derived past-by-date flags.
     */
    public boolean isPast() {
        return isPast;
    }

    public boolean isUpcoming() {
        return !isPast;
    }

    public void setIsPast(boolean isPast) {
        this.isPast = isPast;
    }

    public String getTripDay() {
        return DateHelper.getDayName(dateTime.getDayOfWeek()).toUpperCase();
    }

    public String getTripDate() {
        // Pads the day to two digits, e.g. 5 becomes "05".
        return new DecimalFormat("00").format(dateTime.getDayOfMonth());
    }

    public String getTripMonth() {
        // Keeps the first three letters, e.g. "March" becomes "MAR"; month names shorter than
        // three characters would throw.
        return DateHelper.getMonthName(dateTime.getMonthOfYear()).substring(0, 3).toUpperCase();
    }

    public String getTripYear() {
        return DateHelper.getYearLast(this.dateTime);
    }

    public String getFormattedTripDate() {
        return DateHelper.getFormattedDateOnly(dateTime);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isSynced() {
        return isSynced;
    }

    public void setSynced(boolean isSynced) {
        this.isSynced = isSynced;
    }

    /**
     * Prefixes the stored file name with the upload folder URL; getTripImageName returns the bare
     * name.
     */
    public String getTripImage() {
        return "https://travelapp.example/api/uploads/tripsimage/"+tripImage;
    }

    public void setTripImage(String tripImage) {
        this.tripImage = tripImage;
    }

    /**
     * Turns the local path into a file: URI string; a null path throws from the File constructor.
     */
    private void setImageUri() {
        this.imageUri = Uri.fromFile(new File(this.tripImageLocal)).toString();
    }

    public String getTripImageUri() {
        return this.imageUri;
    }

    public String getTripImageName() {
        return this.tripImage;
    }

    public String getTripImageLocal() {
        return this.tripImageLocal;
    }

    /**
     * Setting the local path also refreshes imageUri, which has no setter of its own.
     */
    public void setTripImageLocal(String tripImageLocal) {

        this.tripImageLocal = tripImageLocal;
        setImageUri();
    }

    public boolean isImageDownloaded() {
        return this.isImageDownloaded;
    }

    public void setImageDownloaded(String value) {
        // Only the exact string "1" counts as downloaded; a null value throws.
        this.isImageDownloaded = value.equals("1");
    }

    public String getS3ImageUrl() {
        return this.s3ImageUrl;
    }

    public void setS3ImageUrl(String value) {
        this.s3ImageUrl = value;
    }

    public boolean isVoucherAvailable() {
        return isVoucherAvailable;
    }

    /**
     * Takes effect on the derived fields only when setDateTime runs afterwards.
     */
    public void setVoucherAvailable(boolean voucherAvailable) {
        isVoucherAvailable = voucherAvailable;
    }

    public DateTime getLatestVoucherDate() {
        return latestVoucherDate;
    }

    /**
     * Needed before setDateTime whenever a voucher is available, since the past check reads it.
     */
    public void setLatestVoucherDate(DateTime latestVoucherDate) {
        this.latestVoucherDate = latestVoucherDate;
    }
}
