/*
 * Adds nothing to BaseTypeDAO; it types the type field of SearchParentDAO.
 */
package market.ri.com.restoinmarket.networking.dao.search;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseTypeDAO;

public class SearchTypeDAO extends BaseTypeDAO {
}
