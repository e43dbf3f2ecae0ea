/*
 * Order-side type model that adds only an explicit empty no-argument constructor to BaseTypeDAO.
 */
package market.ri.com.restoinmarket.networking.dao.order;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseTypeDAO;

public class OrderTypeDAO extends BaseTypeDAO {

    public OrderTypeDAO () {

    }

}
