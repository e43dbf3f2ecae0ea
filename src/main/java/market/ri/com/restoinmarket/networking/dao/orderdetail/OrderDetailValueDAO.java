/*
 * Holds one chosen value of an extra: id, name, unit price and qty. Each has a getter and a
 * setter, so callers can build or edit the value by hand.
 */
package market.ri.com.restoinmarket.networking.dao.orderdetail;

import java.io.Serializable;

/**
 * id is the option value id as text.
 */
public class OrderDetailValueDAO implements Serializable {

    /**
     * Unlike the Integer id in ProviderProductOptionValueDAO, this is a String, so matching the
     * two needs a conversion.
     */
    private String id;
    private String name;
    private Double price;
    private Integer qty;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Integer getQty() {
        return qty;
    }

    public void setQty(Integer qty) {
        this.qty = qty;
    }
}
