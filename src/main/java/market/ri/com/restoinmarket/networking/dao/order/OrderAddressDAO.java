/*
 * Address model for order data that reuses BaseAddressDAO and adds a nested country; Gson fills
 * that field from the JSON key country, whatever the accessor names are.
 */
package market.ri.com.restoinmarket.networking.dao.order;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseAddressDAO;

public class OrderAddressDAO extends BaseAddressDAO {

    private OrderCountryDAO country;

    public OrderCountryDAO getOrderCountryDAO () {
        return country;
    }

    public void setOrderCountryDAO (OrderCountryDAO country) {
        this.country = country;
    }
}
