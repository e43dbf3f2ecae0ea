/*
 * Adds nothing to BaseCategoryDAO and only gives order-detail categories a separate type.
 */
package market.ri.com.restoinmarket.networking.dao.orderdetail;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseCategoryDAO;

public class OrderDetailCategoryDAO extends BaseCategoryDAO {
}
