/*
 * Wraps one category object; OrderProviderDAO holds a list of these under the JSON key
 * provider_categories.
 */
package market.ri.com.restoinmarket.networking.dao.order;

import java.io.Serializable;

public class OrderProviderCategoryDAO implements Serializable {

    private OrderCategoryDAO category;

    public OrderCategoryDAO getCategory () {
        return category;
    }

    public void setCategory (OrderCategoryDAO category) {
        this.category = category;
    }
}
