/*
 * Adds nothing to BaseCityDAO and only gives order-detail cities a separate type.
 */
package market.ri.com.restoinmarket.networking.dao.orderdetail;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseCityDAO;

public class OrderDetailCityDAO extends BaseCityDAO {
}
