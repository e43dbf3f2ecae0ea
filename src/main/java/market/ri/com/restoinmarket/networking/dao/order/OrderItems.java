/*
 * Groups a list of order items with the provider and city they belong to, all supplied at
 * construction. Unlike the other models here it has no JSON key annotations and only an
 * all-argument constructor. Every field can still be replaced afterwards through its setter, and
 * the ids are held as strings rather than numbers.
 */
package market.ri.com.restoinmarket.networking.dao.order;

import java.io.Serializable;
import java.util.List;

public class OrderItems implements Serializable {

    /**
     * The list reference is stored as given, not copied, so later changes the caller makes to that
     * list show through getItems.
     */
    private List <OrderItem> items;

    private String providerId;

    private String providerName;

    private String cityId;

    private String providerCategoryLabel;

    /**
     * Arguments are stored without any checks; a null for any of them stays null in the object.
     */
    public OrderItems (List <OrderItem> items, String providerId, String providerName, String cityId, String providerCategoryLabel) {
        this.items = items;
        this.providerId = providerId;
        this.providerName = providerName;
        this.cityId = cityId;
        this.providerCategoryLabel = providerCategoryLabel;
    }

    public List<OrderItem> getItems() {
        return items;
    }

    public void setItems(List<OrderItem> items) {
        this.items = items;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getProviderCategoryLabel() {
        return providerCategoryLabel;
    }

    public void setProviderCategoryLabel(String providerCategoryLabel) {
        this.providerCategoryLabel = providerCategoryLabel;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }
}
