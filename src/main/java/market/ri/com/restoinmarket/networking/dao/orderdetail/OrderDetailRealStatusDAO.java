/*
 * Status wrapper for order-detail data holding one status-type object from the JSON key
 * status_type; OrderDetailDataDAO reaches it through real_status, giving the path
 * real_status.status_type.
 */
package market.ri.com.restoinmarket.networking.dao.orderdetail;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderDetailRealStatusDAO implements Serializable {

    @SerializedName ("status_type")
    private OrderDetailStatusTypeDAO orderDetailStatusTypeDAO;

    public OrderDetailStatusTypeDAO getOrderDetailStatusTypeDAO () {
        return orderDetailStatusTypeDAO;
    }

    public void setOrderDetailStatusTypeDAO (OrderDetailStatusTypeDAO orderDetailStatusTypeDAO) {
        this.orderDetailStatusTypeDAO = orderDetailStatusTypeDAO;
    }
}
