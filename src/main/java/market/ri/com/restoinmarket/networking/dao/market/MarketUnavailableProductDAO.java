/*
 * Lists, for one selling point, the ids of products marked unavailable; MarketDetailDataDAO holds
 * a list of these.
 */
package market.ri.com.restoinmarket.networking.dao.market;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MarketUnavailableProductDAO implements Serializable {
    @SerializedName("products")
    private List<Integer> products;
    /**
     * Names the camelCase key explicitly, which keeps it fixed even if a different naming policy
     * is configured.
     */
    @SerializedName("sellingPointId")
    private Integer sellingPointId;

    /**
     * Returns null if the key was absent, since the field has no initializer and there are no
     * setters.
     */
    public List<Integer> getProducts() {
        return products;
    }

    public Integer getSellingPointId() {
        return sellingPointId;
    }
}
