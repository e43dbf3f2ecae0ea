/*
 * Icon model with no fields, so any JSON content for it is dropped.
 */
package market.ri.com.restoinmarket.networking.dao.order;

import java.io.Serializable;

public class OrderIconDAO implements Serializable {

    public OrderIconDAO () {
    }

}
