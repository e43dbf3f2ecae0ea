/*
 * Wraps a status code and an OrderValidationDataDAO under data; the data object is null when the
 * key is absent.
 */
package market.ri.com.restoinmarket.networking.dao.ordervalidation;

import java.io.Serializable;

public class OrderValidationDAO implements Serializable {

    private Integer status;
    private OrderValidationDataDAO data;

    public Integer getStatus() {
        return status;
    }

    public OrderValidationDataDAO getData() {
        return data;
    }
}
