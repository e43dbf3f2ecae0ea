/*
 * Gives the base city type a provider-specific name, adding no members.
 */
package market.ri.com.restoinmarket.networking.dao.provider;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseCityDAO;

public class ProviderCityDAO extends BaseCityDAO {
}
