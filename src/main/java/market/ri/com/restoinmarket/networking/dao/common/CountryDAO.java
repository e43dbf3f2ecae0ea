/*
 * Adds a read-only currency to BaseCountryDAO, so one object carries the id, code, distance unit
 * and currency.
 */
package market.ri.com.restoinmarket.networking.dao.common;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseCountryDAO;

public class CountryDAO extends BaseCountryDAO {

    private CurrencyDAO currency;

    public CurrencyDAO getCurrency() {
        return currency;
    }
}
