/*
 * Adds no members, giving BaseCityDAO's fields a market-specific type name.
 */
package market.ri.com.restoinmarket.networking.dao.market;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseCityDAO;

public class MarketCityDAO extends BaseCityDAO {
}
