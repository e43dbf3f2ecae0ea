/*
 * Adds no members; MarketSubcategoryDAO uses it for its type field.
 */
package market.ri.com.restoinmarket.networking.dao.market;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseTypeDAO;

public class MarketTypeDAO extends BaseTypeDAO {
}
