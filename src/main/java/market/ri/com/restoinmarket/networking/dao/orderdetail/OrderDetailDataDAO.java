/*
 * Gson-mapped model of one order's detail data: ids, address, payment type, city, provider,
 * coupon, total, distance, times, a list of detail lines and the status wrapper. Fields with
 * SerializedName read snake_case keys and the rest read keys equal to their names. Getters and
 * setters only pass values through, so nothing is checked or computed in this class.
 */
package market.ri.com.restoinmarket.networking.dao.orderdetail;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailDataDAO implements Serializable {

    /**
     * Boxed numbers (id, billId, totalFt, distance) are null when absent from the JSON; unboxing
     * them without a check throws NullPointerException.
     */
    private Integer id;
    @SerializedName ("bill_id")
    private Integer billId;
    private OrderDetailAddressDAO address;
    @SerializedName ("payment_type")
    private OrderDetailPaymentTypeDAO orderDetailPaymentTypeDAO;
    private OrderDetailCityDAO city;
    /**
     * The field is named provider, so Gson reads the key provider, even though the accessors are
     * getOrderDetailProviderDAO and setOrderDetailProviderDAO.
     */
    private OrderDetailProviderDAO provider;
    /**
     * OrderDetailCouponCodeDAO has no fields, so this only records whether a coupon object was
     * present: non-null when the JSON held an object here, null when the key was missing or null.
     */
    @SerializedName ("coupon_code")
    private OrderDetailCouponCodeDAO couponCode;
    @SerializedName ("total_ft")
    private Double totalFt;
    private Double distance;
    /**
     * deliverytime and sentToProvider stay unparsed strings.
     */
    private String deliverytime;
    @SerializedName ("sent_to_provider")
    private String sentToProvider;
    /**
     * Starts empty so iteration works when the key is absent; an explicit JSON null or
     * setDetails(null) replaces it with null.
     */
    private List <OrderDetailDetailDAO> details = new ArrayList <>();
    @SerializedName ("real_status")
    private OrderDetailRealStatusDAO realStatus;

    public Integer getId () {
        return id;
    }

    public void setId (Integer id) {
        this.id = id;
    }

    public Integer getBillId () {
        return billId;
    }

    public void setBillId (Integer billId) {
        this.billId = billId;
    }

    public OrderDetailAddressDAO getAddress () {
        return address;
    }

    public void setAddress (OrderDetailAddressDAO address) {
        this.address = address;
    }

    public OrderDetailPaymentTypeDAO getOrderDetailPaymentTypeDAO () {
        return orderDetailPaymentTypeDAO;
    }

    public void setOrderDetailPaymentTypeDAO (OrderDetailPaymentTypeDAO orderDetailPaymentTypeDAO) {
        this.orderDetailPaymentTypeDAO = orderDetailPaymentTypeDAO;
    }

    public OrderDetailCityDAO getCity () {
        return city;
    }

    public void setCity (OrderDetailCityDAO city) {
        this.city = city;
    }

    public OrderDetailProviderDAO getOrderDetailProviderDAO () {
        return provider;
    }

    public void setOrderDetailProviderDAO (OrderDetailProviderDAO provider) {
        this.provider = provider;
    }

    public OrderDetailCouponCodeDAO getCouponCode () {
        return couponCode;
    }

    public void setCouponCode (OrderDetailCouponCodeDAO couponCode) {
        this.couponCode = couponCode;
    }

    public Double getTotalFt () {
        return totalFt;
    }

    public void setTotalFt (Double totalFt) {
        this.totalFt = totalFt;
    }

    public Double getDistance () {
        return distance;
    }

    public void setDistance (Double distance) {
        this.distance = distance;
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

    public List <OrderDetailDetailDAO> getDetails () {
        return details;
    }

    public void setDetails (List <OrderDetailDetailDAO> details) {
        this.details = details;
    }

    public OrderDetailRealStatusDAO getRealStatus () {
        return realStatus;
    }

    public void setRealStatus (OrderDetailRealStatusDAO realStatus) {
        this.realStatus = realStatus;
    }
}
