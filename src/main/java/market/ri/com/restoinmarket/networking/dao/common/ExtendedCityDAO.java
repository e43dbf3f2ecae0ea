/*
 * Adds to the base city its country, delivery limits (maximum distance and minimum order amount),
 * coordinates and a list of delivery costs. Gson fills the snake_case keys through
 * @SerializedName.
 */
package market.ri.com.restoinmarket.networking.dao.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseCityDAO;

/**
 * ExtendedCity from BaseCityDAO
 */

public class ExtendedCityDAO extends BaseCityDAO implements Serializable {

    private CountryDAO country;

    @SerializedName("max_delivery_distance")
    private Float maxDeliveryDistance;

    @SerializedName("min_order_amount")
    private Double minOrderAmount;

    private Float latitude;
    private Float longitude;

    @SerializedName("delivery_costs")
    private List<DeliveryCostDAO> deliveryCosts = new ArrayList<>();

    public CountryDAO getCountry() {
        return country;
    }

    public void setCountryDAO(CountryDAO country) {
        this.country = country;
    }

    public Float getMaxDeliveryDistance() {
        return maxDeliveryDistance;
    }

    public void setMaxDeliveryDistance(Float maxDeliveryDistance) {
        this.maxDeliveryDistance = maxDeliveryDistance;
    }

    public Double getMinOrderAmount() {
        return minOrderAmount;
    }

    public void setMinOrderAmount(Double minOrderAmount) {
        this.minOrderAmount = minOrderAmount;
    }

    public Float getLatitude() {
        return latitude;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    public Float getLongitude() {
        return longitude;
    }

    public void setLongitude(Float longitude) {
        this.longitude = longitude;
    }

    /**
     * Returns the live list, so changes made by callers alter this object.
     */
    public List<DeliveryCostDAO> getDeliveryCosts() {
        return deliveryCosts;
    }

    public void setDeliveryCosts(List<DeliveryCostDAO> deliveryCosts) {
        this.deliveryCosts = deliveryCosts;
    }
}
