/*
 * Concrete type for ClientDataDAO's type field; it adds nothing to BaseTypeDAO.
 */
package market.ri.com.restoinmarket.networking.dao.client;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseTypeDAO;

/**
 * ClientType from BaseTypeDAO
 */

public class ClientTypeDAO extends BaseTypeDAO {

    public ClientTypeDAO() {
        super();
    }
}
