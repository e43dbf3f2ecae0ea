/*
 * Provider model nested in order data, holding a name, a logo value, a direct category, a list of
 * provider-category wrappers and a country. Only logoAppInternalList and providerCategories are
 * renamed from snake_case keys; the other fields read keys equal to their names.
 */
package market.ri.com.restoinmarket.networking.dao.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderProviderDAO implements Serializable {

    @SerializedName("logo_app_internal_list")
    private String logoAppInternalList;

    private String name;

    private OrderCategoryDAO category;

    /**
     * Starts as an empty list so a provider built directly, or parsed from JSON lacking this key,
     * has a list to iterate; an explicit JSON null or setProviderCategories(null) still leaves the
     * field null.
     */
    @SerializedName("provider_categories")
    private List <OrderProviderCategoryDAO> providerCategories = new ArrayList <>();

    private OrderCountryDAO country;

    public String getLogoAppInternalList () {
        return logoAppInternalList;
    }

    public void setLogoAppInternalList (String logoAppInternalList) {
        this.logoAppInternalList = logoAppInternalList;
    }

    public OrderCategoryDAO getCategory () {
        return category;
    }

    public void setCategory (OrderCategoryDAO category) {
        this.category = category;
    }

    public List <OrderProviderCategoryDAO> getProviderCategories () {
        return providerCategories;
    }

    public void setProviderCategories (List <OrderProviderCategoryDAO> providerCategories) {
        this.providerCategories = providerCategories;
    }

    public OrderCountryDAO getCountry () {
        return country;
    }

    public void setCountry (OrderCountryDAO country) {
        this.country = country;
    }

    public String getName () {
        return name;
    }

    public void setName (String name) {
        this.name = name;
    }
}
