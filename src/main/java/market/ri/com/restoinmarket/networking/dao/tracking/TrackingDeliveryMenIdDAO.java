/*
 * Gson-mapped delivery person: name, phone, last coordinates, availability and app mode, selfie
 * flags and status, a vehicle, a delivery count, a photo URL, an average note and geolocation
 * flags. Every member is a private field with a plain getter and setter. The class therefore only
 * carries the values the JSON supplies and applies no rules of its own.
 */
package market.ri.com.restoinmarket.networking.dao.tracking;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrackingDeliveryMenIdDAO implements Serializable {

    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    private String mobile;
    /**
     * These are boxed Doubles, so missing coordinates read as null. Check both before using them
     * as numbers, since unboxing null throws a NullPointerException.
     */
    private Double latitude;
    private Double longitude;
    /**
     * availableSince is raw text; nothing here parses it as a time.
     */
    @SerializedName("available_since")
    private String availableSince;
    @SerializedName("mobile_app_mode")
    private String mobileAppMode;
    /**
     * forceSelfie, recentlyGeolocated and todayWasGeolocated are boxed Booleans. An absent key
     * gives null, which is neither true nor false, so compare with Boolean.TRUE.equals(...) rather
     * than unboxing.
     */
    @SerializedName("force_selfie")
    private Boolean forceSelfie;
    private Integer id;
    private TrackingVehicleDAO trackingVehicleDAO;
    /**
     * Because this is a String, Gson's reader accepts either a JSON string or a JSON number here:
     * 12 arrives as the text "12". Callers that need arithmetic must parse it first.
     */
    @SerializedName("num_deliveries")
    private String numDeliveries;
    @SerializedName("photo_url")
    private String photoUrl;
    /**
     * A whole note such as 4 parses, but a fractional average such as 4.5 makes Gson's integer
     * reading fail.
     */
    @SerializedName("note_avg")
    private Integer noteAvg;
    @SerializedName("recently_geolocated")
    private Boolean recentlyGeolocated;
    @SerializedName("today_was_geolocated")
    private Boolean todayWasGeolocated;
    @SerializedName("selfie_status")
    private String selfieStatus;

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getNumDeliveries() {
        return numDeliveries;
    }

    public void setNumDeliveries(String numDeliveries) {
        this.numDeliveries = numDeliveries;
    }

    public Integer getNoteAvg() {
        return noteAvg;
    }

    public void setNoteAvg(Integer noteAvg) {
        this.noteAvg = noteAvg;
    }

    public Boolean getRecentlyGeolocated() {
        return recentlyGeolocated;
    }

    public void setRecentlyGeolocated(Boolean recentlyGeolocated) {
        this.recentlyGeolocated = recentlyGeolocated;
    }

    public Boolean getTodayWasGeolocated() {
        return todayWasGeolocated;
    }

    public void setTodayWasGeolocated(Boolean todayWasGeolocated) {
        this.todayWasGeolocated = todayWasGeolocated;
    }

    public String getSelfieStatus() {
        return selfieStatus;
    }

    public void setSelfieStatus(String selfieStatus) {
        this.selfieStatus = selfieStatus;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public TrackingVehicleDAO getTrackingVehicleDAO() {
        return trackingVehicleDAO;
    }

    public void setTrackingVehicleDAO(TrackingVehicleDAO trackingVehicleDAO) {
        this.trackingVehicleDAO = trackingVehicleDAO;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getAvailableSince() {
        return availableSince;
    }

    public void setAvailableSince(String availableSince) {
        this.availableSince = availableSince;
    }

    public String getMobileAppMode() {
        return mobileAppMode;
    }

    public void setMobileAppMode(String mobileAppMode) {
        this.mobileAppMode = mobileAppMode;
    }

    public Boolean getForceSelfie() {
        return forceSelfie;
    }

    public void setForceSelfie(Boolean forceSelfie) {
        this.forceSelfie = forceSelfie;
    }
}
