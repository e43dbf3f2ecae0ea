/*
 * Concrete civility type for ClientDataDAO; it adds nothing to BaseClientDAO.
 */
package market.ri.com.restoinmarket.networking.dao.client;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseClientDAO;

/**
 * ClientCivility from BaseClientDAO
 */

public class ClientCivilityDAO extends BaseClientDAO {

    public ClientCivilityDAO() {
        super();
    }
}
