/*
 * Extends BaseCategoryDAO with a provider count, an icon URL and nested subcategories, reading
 * num_providers and icon_url from snake_case keys.
 */
package market.ri.com.restoinmarket.networking.dao.market;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseCategoryDAO;

public class MarketDataDAO extends BaseCategoryDAO {

    @SerializedName("num_providers")
    private Integer numProviders;
    @SerializedName("icon_url")
    private String iconUrl;
    /**
     * Null when the JSON omits subcategories, so callers must check before iterating it.
     */
    private List<MarketSubcategoryDAO> subcategories;

    public Integer getNumProviders() {
        return numProviders;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<MarketSubcategoryDAO> getSubcategories() {
        return subcategories;
    }
}
