/*
 * Wrapper holding one status-type object read from the JSON key status_type; OrderDAO reaches it
 * through its real_status key, giving the path real_status.status_type.
 */
package market.ri.com.restoinmarket.networking.dao.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderRealStatusDAO implements Serializable {

    @SerializedName("status_type")
    private OrderStatusTypeDAO orderStatusTypeDAO;

    public OrderStatusTypeDAO getOrderStatusTypeDAO() {
        return orderStatusTypeDAO;
    }

    public void setOrderStatusTypeDAO (OrderStatusTypeDAO orderStatusTypeDAO) {
        this.orderStatusTypeDAO = orderStatusTypeDAO;
    }
}
