/*
 * Exposes only a product id; Gson skips any other product keys in the input.
 */
package market.ri.com.restoinmarket.networking.dao.orderdetail;

import java.io.Serializable;

public class OrderDetailProductDAO implements Serializable {

    private Integer id;

    public Integer getId() {
        return id;
    }
}
