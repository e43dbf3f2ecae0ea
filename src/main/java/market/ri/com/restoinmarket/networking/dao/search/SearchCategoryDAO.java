/*
 * Adds nothing to BaseCategoryDAO and only gives search categories their own type.
 */
package market.ri.com.restoinmarket.networking.dao.search;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseCategoryDAO;

public class SearchCategoryDAO extends BaseCategoryDAO {
}
