/*
 * Wraps a status code and an OrderDetailDataDAO under data, in the same status-plus-data shape as
 * the other replies.
 */
package market.ri.com.restoinmarket.networking.dao.orderdetail;

import java.io.Serializable;

public class OrderDetailDAO implements Serializable {

    private Integer status;
    private OrderDetailDataDAO data;

    public Integer getStatus() {
        return status;
    }

    public OrderDetailDataDAO getData() {
        return data;
    }
}
