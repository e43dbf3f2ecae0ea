/*
 * Extends BaseCountryDAO with a nested OrderDetailCurrencyDAO read from the currency key, which is
 * null when that key is absent.
 */
package market.ri.com.restoinmarket.networking.dao.orderdetail;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseCountryDAO;

public class OrderDetailCountryDAO extends BaseCountryDAO {

    private OrderDetailCurrencyDAO currency;

    public OrderDetailCurrencyDAO getCurrency() {
        return currency;
    }
}
