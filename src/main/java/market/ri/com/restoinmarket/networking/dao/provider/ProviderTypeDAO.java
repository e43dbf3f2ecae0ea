/*
 * Gives the base type class a provider-specific name, adding no members.
 */
package market.ri.com.restoinmarket.networking.dao.provider;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseTypeDAO;

public class ProviderTypeDAO extends BaseTypeDAO {
}
