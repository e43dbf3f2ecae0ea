/*
 * Selling-point model for order data: BaseSellingPointDAO content plus a provider object, read
 * from the JSON key provider.
 */
package market.ri.com.restoinmarket.networking.dao.order;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseSellingPointDAO;

public class OrderSellingPointDAODAO extends BaseSellingPointDAO {

    private OrderProviderDAO provider;

    public OrderProviderDAO getProvider () {
        return provider;
    }

    public void setProvider (OrderProviderDAO provider) {
        this.provider = provider;
    }
}
