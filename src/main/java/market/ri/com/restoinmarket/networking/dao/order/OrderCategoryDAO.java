/*
 * Adds nothing to BaseCategoryDAO and only gives order categories their own type.
 */
package market.ri.com.restoinmarket.networking.dao.order;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseCategoryDAO;

public class OrderCategoryDAO extends BaseCategoryDAO {
}
