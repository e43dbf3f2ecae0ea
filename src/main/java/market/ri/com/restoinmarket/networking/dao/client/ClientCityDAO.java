/*
 * Gives ClientDataDAO a concrete city type and adds nothing to BaseCityDAO.
 */
package market.ri.com.restoinmarket.networking.dao.client;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseCityDAO;

/**
 * ClientCityDAO from BaseCityDAO
 */

public class ClientCityDAO extends BaseCityDAO {

    public ClientCityDAO() {
        super();
    }
}
