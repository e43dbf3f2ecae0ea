/*
 * Holds one selectable option value: id, name, price and qty. All four are boxed, read-only and
 * null when the input omits them.
 */
package market.ri.com.restoinmarket.networking.dao.provider;

import java.io.Serializable;

public class ProviderProductOptionValueDAO implements Serializable {

    private Integer id;
    private String name;
    private Double price;
    private Integer qty;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Double getPrice() {
        return price;
    }

    public Integer getQty() {
        return qty;
    }
}
