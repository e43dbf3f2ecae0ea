/*
 * Holds a matched product's id, name and final price, reading final_price from its snake_case key.
 * It is a separate, smaller type than ProviderProductDAO.
 */
package market.ri.com.restoinmarket.networking.dao.search;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchProductsSearchedDAO implements Serializable {

    private Integer id;
    private String name;
    @SerializedName("final_price")
    private Double finalPrice;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Double getFinalPrice() {
        return finalPrice;
    }
}
