/*
 * Records one chosen option by id, name, unit price and quantity. Only quantity can change after
 * construction.
 */
package market.ri.com.restoinmarket.networking.dao.order;

import java.io.Serializable;

/**
 * A chosen product option in the cart, kept in the preferences as JSON.
 */
public class OptionItem implements Serializable {

    private Integer id;
    private String name;
    /**
     * Price and quantity are both boxed, so any total computed from them must check for null
     * before unboxing.
     */
    private Double price;
    private Integer quantity;

    public OptionItem(Integer id, String name, Double price, Integer quantity) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.quantity = quantity;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Double getPrice() {
        return price;
    }

    public Integer getQuantity() {
        return quantity;
    }

    /**
     * The only mutator, so the count of an option can change without rebuilding the item.
     */
    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }
}
