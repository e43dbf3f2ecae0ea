/*
 * Parent model for order-detail data: BaseParentDAO content plus a type and an icon, read from the
 * keys type and icon. Unlike OrderParentDAO, the type accessors here are named getType and
 * setType.
 */
package market.ri.com.restoinmarket.networking.dao.orderdetail;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseParentDAO;

public class OrderDetailParentDAO extends BaseParentDAO {

    private OrderDetailTypeDAO type;

    private OrderDetailIconDAO icon;

    public OrderDetailTypeDAO getType () {
        return type;
    }

    public void setType (OrderDetailTypeDAO type) {
        this.type = type;
    }

    public OrderDetailIconDAO getIcon () {
        return icon;
    }

    public void setIcon (OrderDetailIconDAO icon) {
        this.icon = icon;
    }
}
