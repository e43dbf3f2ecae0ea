/*
 * Concrete country type for ClientDataDAO; its constructor only calls BaseCountryDAO's
 * constructor.
 */
package market.ri.com.restoinmarket.networking.dao.client;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseCountryDAO;

/**
 *
 * ClientCountryDAO from BaseCountryDAO
 */

public class ClientCountryDAO extends BaseCountryDAO {

    public ClientCountryDAO() {
        super();
    }
}
