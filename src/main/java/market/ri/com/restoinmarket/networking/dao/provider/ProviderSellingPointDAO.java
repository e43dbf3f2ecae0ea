/*
 * One selling point of a provider, extending the base selling point with delivery time, next
 * delivery text, city, free-delivery flag, distance and maximum delivery range. Unlike the
 * closest-selling-point type, the last three are primitives, so they read as false or 0 rather
 * than null when never set. City, isFreeDelivery, distance and maxRange use their Java names as
 * JSON keys.
 */
package market.ri.com.restoinmarket.networking.dao.provider;

import com.google.gson.annotations.SerializedName;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseSellingPointDAO;

public class ProviderSellingPointDAO extends BaseSellingPointDAO {
    @SerializedName("estimated_delivery_time")
    private Integer estimatedDeliveryTime;
    private ProviderCityDAO city;
    @SerializedName("next_delivery")
    private String nextDelivery;
    private boolean isFreeDelivery;
    private float distance;
    private float maxRange;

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

    public ProviderCityDAO getCity() {
        return city;
    }

    public void setCity(ProviderCityDAO city) {
        this.city = city;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public Boolean getFreeDelivery() {
        return isFreeDelivery;
    }

    public void setFreeDelivery(Boolean freeDelivery) {
        this.isFreeDelivery = freeDelivery;
    }

    /**
     * A null argument is ignored and the previous value is kept, which starts at 0.0; for example,
     * setMaxDeliveryDistance(5.0f) followed by setMaxDeliveryDistance(null) leaves 5.0.
     */
    public void setMaxDeliveryDistance(Float maxRange) {
        if (maxRange != null)
            this.maxRange = maxRange;
    }

    public float getMaxDeliveryDistance() {
        return maxRange;
    }
}
