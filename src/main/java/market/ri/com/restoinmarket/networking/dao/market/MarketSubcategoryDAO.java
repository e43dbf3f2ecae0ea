/*
 * Extends BaseCategoryDAO with a provider count, a category URL, a MarketTypeDAO and a schema
 * string, each read and written through plain accessors.
 */
package market.ri.com.restoinmarket.networking.dao.market;

import com.google.gson.annotations.SerializedName;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseCategoryDAO;

public class MarketSubcategoryDAO extends BaseCategoryDAO {

    /**
     * These annotations map snake_case keys to camelCase fields. The count is a boxed Integer, so
     * it is null when unset.
     */
    @SerializedName("num_providers")
    private Integer numProviders;
    @SerializedName("category_url")
    private String categoryUrl;
    /**
     * type and schema carry no annotation, so their keys come from the field names.
     */
    private MarketTypeDAO type;
    private String schema;

    public Integer getNumProviders() {
        return numProviders;
    }

    public void setNumProviders(Integer numProviders) {
        this.numProviders = numProviders;
    }

    public String getCategoryUrl() {
        return categoryUrl;
    }

    public void setCategoryUrl(String categoryUrl) {
        this.categoryUrl = categoryUrl;
    }

    public MarketTypeDAO getType() {
        return type;
    }

    public void setType(MarketTypeDAO type) {
        this.type = type;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }
}
