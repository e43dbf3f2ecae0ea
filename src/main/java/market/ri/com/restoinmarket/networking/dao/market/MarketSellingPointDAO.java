/*
 * Adds a MarketCityDAO city to the fields inherited from BaseSellingPointDAO.
 */
package market.ri.com.restoinmarket.networking.dao.market;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseSellingPointDAO;

public class MarketSellingPointDAO extends BaseSellingPointDAO {

    private MarketCityDAO city;

    public MarketCityDAO getCity() {
        return city;
    }
}
