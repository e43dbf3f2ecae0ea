/*
 * Holds the id and vat values returned for a created order; both are boxed and can be null.
 */
package market.ri.com.restoinmarket.networking.dao.createorder;

import java.io.Serializable;

public class CreateOrderDataDAO implements Serializable {

    private Integer id;
    private Double vat;

    public Integer getId() {
        return id;
    }

    public Double getVat() {
        return vat;
    }
}
