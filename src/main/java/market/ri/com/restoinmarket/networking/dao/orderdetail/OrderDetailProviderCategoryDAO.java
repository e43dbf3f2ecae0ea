/*
 * Wraps one category object; OrderDetailProviderDAO keeps a list of these, read from the JSON key
 * provider_categories.
 */
package market.ri.com.restoinmarket.networking.dao.orderdetail;

import java.io.Serializable;

public class OrderDetailProviderCategoryDAO implements Serializable {

    private OrderDetailCategoryDAO category;

    public OrderDetailCategoryDAO getCategory () {
        return category;
    }

    public void setCategory (OrderDetailCategoryDAO category) {
        this.category = category;
    }
}
