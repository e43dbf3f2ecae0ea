/*
 * Gson-mapped order-tracking record holding status codes with their descriptions, the ETA and
 * times, a delivery person, an address, a payment type, a selling point, a total and a tracking
 * URL. Each field is private and reached through accessors with no logic. Several accessors are
 * named after the nested type, such as getTrackingPaymentTypeDAO, rather than after the JSON key,
 * so search by the @SerializedName strings to find the key a value comes from.
 */
package market.ri.com.restoinmarket.networking.dao.tracking;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * When an instance is serialized, its nested delivery, address, payment and selling-point objects
 * are written with it, so those classes must be serializable too.
 */
public class TrackingDataDAO implements Serializable {

    private String eta;
    /**
     * status and clientSideStatus are separate integer codes from separate keys. This class
     * neither relates nor translates them, and the matching descriptions sit in their own string
     * fields.
     */
    private Integer status;
    @SerializedName("status_description")
    private String statusDescription;
    @SerializedName("tracking_status_description")
    private String trackingStatusDescription;
    @SerializedName("client_side_status")
    private Integer clientSideStatus;
    private Integer id;
    /**
     * The delivery_men_id key holds a full object, not an id, and Gson maps it onto
     * TrackingDeliveryMenIdDAO. The field is null when the key is missing or null in the JSON.
     */
    @SerializedName("delivery_men_id")
    private TrackingDeliveryMenIdDAO trackingDeliveryMenIdDAO;
    private TrackingAddressDAO address;
    @SerializedName("payment_type")
    private TrackingPaymentTypeDAO trackingPaymentTypeDAO;
    @SerializedName("selling_point")
    private TrackingSellingPointDAODAO trackingSellingPointDAO;
    /**
     * A Float carries about seven significant digits. A value such as 12.5 is held exactly, but a
     * large total with cents may round when it is printed or summed.
     */
    @SerializedName("total_ft")
    private Float totalFt;
    /**
     * datetime, deliverytime, eta and sentToProvider are kept as raw JSON text; nothing here
     * parses them or checks their format.
     */
    private String datetime;
    private String deliverytime;
    @SerializedName("sent_to_provider")
    private String sentToProvider;
    @SerializedName("url_tracking")
    private String urlTracking;

    public String getStatusDescription() {
        return statusDescription;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public String getTrackingStatusDescription() {
        return trackingStatusDescription;
    }

    public void setTrackingStatusDescription(String trackingStatusDescription) {
        this.trackingStatusDescription = trackingStatusDescription;
    }

    public String getEta() {
        return eta;
    }

    public void setEta(String eta) {
        this.eta = eta;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getClientSideStatus() {
        return clientSideStatus;
    }

    public void setClientSideStatus(Integer clientSideStatus) {
        this.clientSideStatus = clientSideStatus;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public TrackingDeliveryMenIdDAO getTrackingDeliveryMenIdDAO() {
        return trackingDeliveryMenIdDAO;
    }

    public void setTrackingDeliveryMenIdDAO(TrackingDeliveryMenIdDAO trackingDeliveryMenIdDAO) {
        this.trackingDeliveryMenIdDAO = trackingDeliveryMenIdDAO;
    }

    public TrackingAddressDAO getAddress() {
        return address;
    }

    public void setAddress(TrackingAddressDAO address) {
        this.address = address;
    }

    public TrackingPaymentTypeDAO getTrackingPaymentTypeDAO() {
        return trackingPaymentTypeDAO;
    }

    public void setTrackingPaymentTypeDAO(TrackingPaymentTypeDAO trackingPaymentTypeDAO) {
        this.trackingPaymentTypeDAO = trackingPaymentTypeDAO;
    }

    public TrackingSellingPointDAODAO getTrackingSellingPointDAO() {
        return trackingSellingPointDAO;
    }

    public void setTrackingSellingPointDAO(TrackingSellingPointDAODAO trackingSellingPointDAO) {
        this.trackingSellingPointDAO = trackingSellingPointDAO;
    }

    public Float getTotalFt() {
        return totalFt;
    }

    public void setTotalFt(Float totalFt) {
        this.totalFt = totalFt;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getDeliverytime() {
        return deliverytime;
    }

    public void setDeliverytime(String deliverytime) {
        this.deliverytime = deliverytime;
    }

    public String getSentToProvider() {
        return sentToProvider;
    }

    public void setSentToProvider(String sentToProvider) {
        this.sentToProvider = sentToProvider;
    }

    public String getUrlTracking() {
        return urlTracking;
    }
}
