/*
 * Parent model for order data: BaseParentDAO content plus a type and an icon. The type field maps
 * from the JSON key type even though its accessors are named getOrderTypeDAO and setOrderTypeDAO.
 */
package market.ri.com.restoinmarket.networking.dao.order;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseParentDAO;

public class OrderParentDAO extends BaseParentDAO {

    private OrderTypeDAO type;

    private OrderIconDAO icon;

    public OrderTypeDAO getOrderTypeDAO () {
        return type;
    }

    public void setOrderTypeDAO (OrderTypeDAO type) {
        this.type = type;
    }

    public OrderIconDAO getIcon () {
        return icon;
    }

    public void setIcon (OrderIconDAO icon) {
        this.icon = icon;
    }
}
