/*
 * Adds nothing to BaseCountryDAO; its constructor only calls the base constructor.
 */
package market.ri.com.restoinmarket.networking.dao.common;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseCountryDAO;

/**
 * Country from BaseCountryDAO
 */

public class AddressesCountryDAO extends BaseCountryDAO {
    public AddressesCountryDAO() {
        super();
    }
}
