/*
 * Describes one delivery pricing band. Gson maps the snake_case keys km_start, km_end,
 * amount_start, amount_end and delivery_time onto camelCase fields, while cost keeps its own name.
 */
package market.ri.com.restoinmarket.networking.dao.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeliveryCostDAO implements Serializable {

    /**
     * Every value is boxed, so a band missing a bound yields null rather than zero, and callers
     * comparing a bound must check for null first.
     */
    @SerializedName("km_start")
    private Double kmStart;
    @SerializedName("km_end")
    private Double kmEnd;
    @SerializedName("amount_start")
    private Double amountStart;
    @SerializedName("amount_end")
    private Double amountEnd;
    @SerializedName("delivery_time")
    private Integer deliveryTime;
    private Double cost;

    public Double getKmStart() {
        return kmStart;
    }

    public Double getKmEnd() {
        return kmEnd;
    }

    public Double getAmountStart() {
        return amountStart;
    }

    public Double getAmountEnd() {
        return amountEnd;
    }

    public Integer getDeliveryTime() {
        return deliveryTime;
    }

    public Double getCost() {
        return cost;
    }
}
