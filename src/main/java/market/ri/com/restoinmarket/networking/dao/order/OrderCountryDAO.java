/*
 * Country model for order data: BaseCountryDAO content plus a nested currency, read by Gson from
 * the key currency since no rename is declared.
 */
package market.ri.com.restoinmarket.networking.dao.order;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseCountryDAO;

public class OrderCountryDAO extends BaseCountryDAO {

    private OrderCurrencyDAO currency;

    public OrderCurrencyDAO getCurrency () {
        return currency;
    }

    public void setCurrency (OrderCurrencyDAO currency) {
        this.currency = currency;
    }
}
