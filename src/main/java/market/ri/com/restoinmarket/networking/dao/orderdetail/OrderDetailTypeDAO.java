/*
 * Order-detail type model that adds only an explicit empty no-argument constructor to BaseTypeDAO.
 */
package market.ri.com.restoinmarket.networking.dao.orderdetail;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseTypeDAO;

public class OrderDetailTypeDAO extends BaseTypeDAO {

    public OrderDetailTypeDAO () {

    }

}
