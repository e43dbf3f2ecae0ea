/*
 * Wraps a status code and an OrdersDataDAO that holds the order list and the page count.
 */
package market.ri.com.restoinmarket.networking.dao.order;

import java.io.Serializable;

public class OrdersDAO implements Serializable {

    private Integer status;
    private OrdersDataDAO data;

    public Integer getStatus() {
        return status;
    }

    public OrdersDataDAO getData() {
        return data;
    }
}
