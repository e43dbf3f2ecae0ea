/*
 * Gson-mapped model of one order, with nested objects for address, payment type, selling point,
 * provider, rating and status detail. Fields marked with SerializedName read snake_case JSON keys;
 * the rest read keys equal to the field name, such as id, status and datetime. Accessors only get
 * and set fields, so the object holds whatever the JSON held and nothing is checked or derived
 * here. Because it is Serializable, Java serialization of an order also writes every non-null
 * nested object it references.
 */
package market.ri.com.restoinmarket.networking.dao.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderDAO implements Serializable {

    @SerializedName("status_description")
    private String statusDescription;
    /**
     * Boxed Integer, Boolean and Double fields such as status, isDelivered and totalFt stay null
     * when their key is missing from the JSON, so unboxing them without a null check throws
     * NullPointerException.
     */
    private Integer status;
    @SerializedName("client_side_status")
    private Integer clientSideStatus;
    @SerializedName("is_delivered")
    private Boolean isDelivered;
    @SerializedName("url_detail")
    private String urlDetail;
    @SerializedName("url_tracking")
    private String urlTracking;
    private Integer id;
    @SerializedName("delivery_men_id")
    private OrderDeliveryMenIdDAO deliveryMenId;
    private OrderAddressDAO address;
    /**
     * The accessor names differ from the JSON key; Gson reads and writes fields directly, so
     * renaming these getters and setters leaves the mapping unchanged, while changing the
     * annotation value changes which key is read.
     */
    @SerializedName("payment_type")
    private OrderPaymentTypeDAO orderPaymentTypeDAO;
    /**
     * OrderSellingPointDAODAO carries its own provider, so one order can hold two provider
     * objects: this nested one and the top-level provider field below.
     */
    @SerializedName("selling_point")
    private OrderSellingPointDAODAO orderSellingPointDAO;
    private OrderProviderDAO provider;
    @SerializedName("total_ft")
    private Double totalFt;
    /**
     * datetime, deliverytime and sentToProvider are kept as raw strings; no parsing happens in
     * this class, so callers handle their format.
     */
    private String datetime;
    private String deliverytime;
    @SerializedName("sent_to_provider")
    private String sentToProvider;
    /**
     * RatingDAO has no setter for its comments, so that value comes only from the JSON.
     */
    private RatingDAO rating;
    @SerializedName("real_status")
    private OrderRealStatusDAO orderRealStatusDAO;

    public String getStatusDescription() {
        return statusDescription;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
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

    public Boolean getIsDelivered() {
        return isDelivered;
    }

    public void setIsDelivered(Boolean isDelivered) {
        this.isDelivered = isDelivered;
    }

    public String getUrlDetail() {
        return urlDetail;
    }

    public void setUrlDetail(String urlDetail) {
        this.urlDetail = urlDetail;
    }

    public String getUrlTracking() {
        return urlTracking;
    }

    public void setUrlTracking(String urlTracking) {
        this.urlTracking = urlTracking;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public OrderDeliveryMenIdDAO getDeliveryMenId () {
        return deliveryMenId;
    }

    public void setDeliveryMenId (OrderDeliveryMenIdDAO deliveryMenId) {
        this.deliveryMenId = deliveryMenId;
    }

    public OrderAddressDAO getAddress() {
        return address;
    }

    public void setAddress(OrderAddressDAO address) {
        this.address = address;
    }

    public OrderPaymentTypeDAO getOrderPaymentTypeDAO () {
        return orderPaymentTypeDAO;
    }

    public void setOrderPaymentTypeDAO (OrderPaymentTypeDAO orderPaymentTypeDAO) {
        this.orderPaymentTypeDAO = orderPaymentTypeDAO;
    }

    public OrderSellingPointDAODAO getOrderSellingPointDAO () {
        return orderSellingPointDAO;
    }

    public void setOrderSellingPointDAO (OrderSellingPointDAODAO orderSellingPointDAO) {
        this.orderSellingPointDAO = orderSellingPointDAO;
    }

    public OrderProviderDAO getProvider() {
        return provider;
    }

    public void setProvider(OrderProviderDAO provider) {
        this.provider = provider;
    }

    public Double getTotalFt() {
        return totalFt;
    }

    public void setTotalFt(Double totalFt) {
        this.totalFt = totalFt;
    }

    public String getDatetime () {
        return datetime;
    }

    public void setDatetime (String datetime) {
        this.datetime = datetime;
    }

    public String getDeliverytime () {
        return deliverytime;
    }

    public void setDeliverytime (String deliverytime) {
        this.deliverytime = deliverytime;
    }

    public String getSentToProvider () {
        return sentToProvider;
    }

    public void setSentToProvider (String sentToProvider) {
        this.sentToProvider = sentToProvider;
    }

    public RatingDAO getRating () {
        return rating;
    }

    public void setRating (RatingDAO rating) {
        this.rating = rating;
    }

    public OrderRealStatusDAO getOrderRealStatusDAO () {
        return orderRealStatusDAO;
    }

    public void setOrderRealStatusDAO (OrderRealStatusDAO orderRealStatusDAO) {
        this.orderRealStatusDAO = orderRealStatusDAO;
    }
}
