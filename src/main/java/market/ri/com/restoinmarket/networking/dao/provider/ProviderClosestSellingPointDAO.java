/*
 * Describes a provider's closest selling point: the base selling-point data plus estimated
 * delivery time, next delivery text, distance, delivery fee and city. Gson fills the snake_case
 * keys through @SerializedName, while distance and city use their Java names as keys.
 */
package market.ri.com.restoinmarket.networking.dao.provider;

import com.google.gson.annotations.SerializedName;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseSellingPointDAO;

public class ProviderClosestSellingPointDAO extends BaseSellingPointDAO {
    /**
     * The annotation fixes the JSON key, so the Java field can be renamed without changing what is
     * parsed.
     */
    @SerializedName("estimated_delivery_time")
    private Integer estimatedDeliveryTime;
    @SerializedName("next_delivery")
    private String nextDelivery;

    /**
     * Boxed Float, so it stays null when the key is absent.
     */
    private Float distance;
    @SerializedName("delivery_fee")
    private Float deliveryFee;
    private ProviderCityDAO city;

    public Float getDistance() {
        return distance;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public Integer getEstimatedDeliveryTime() {
        return estimatedDeliveryTime;
    }

    public void setEstimatedDeliveryTime(Integer estimatedDeliveryTime) {
        this.estimatedDeliveryTime = estimatedDeliveryTime;
    }

    public String getNextDelivery() {
        return nextDelivery;
    }

    public void setNextDelivery(String nextDelivery) {
        this.nextDelivery = nextDelivery;
    }

    public Float getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(Float deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public ProviderCityDAO getCity() {
        return city;
    }

    public void setCity(ProviderCityDAO city) {
        this.city = city;
    }

}
