/*
 * Adds nothing to BaseCurrencyDAO; its constructor only calls the base constructor.
 */
package market.ri.com.restoinmarket.networking.dao.common;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseCurrencyDAO;

/**
 * Currency from BaseCurrencyDAO
 */

public class CurrencyDAO extends BaseCurrencyDAO {

    public CurrencyDAO() {
        super();
    }
}
