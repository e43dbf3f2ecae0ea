/*
 * Gives the base country type a provider-specific name, adding no members.
 */
package market.ri.com.restoinmarket.networking.dao.provider;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseCountryDAO;

public class ProviderCountryDAO extends BaseCountryDAO {
}
