/*
 * Order-detail address type adding nothing to BaseAddressDAO, unlike the order variant with its
 * country field.
 */
package market.ri.com.restoinmarket.networking.dao.orderdetail;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseAddressDAO;

public class OrderDetailAddressDAO extends BaseAddressDAO {
}
