/*
 * Describes one cart line: product id, free-text comment, chosen OptionItem list, quantity, name,
 * price, market id and the ProviderProductDAO the line came from. Every value comes in through the
 * constructor and only quantity has a setter, so changing anything else means building a new item.
 */
package market.ri.com.restoinmarket.networking.dao.order;

import java.io.Serializable;
import java.util.List;

import market.ri.com.restoinmarket.networking.dao.provider.ProviderProductDAO;

/**
 * A cart line, kept in the preferences as JSON.
 */
public class OrderItem implements Serializable {

    private Integer productId;
    private String comment;
    /**
     * The list is stored by reference, so later changes to the caller's list also show up in this
     * item.
     */
    private List<OptionItem> options;
    private Integer quantity;
    private String productName;
    private Double price;
    /**
     * marketId is a String while productId is an Integer, so compare each one against a value of
     * its own type.
     */
    private String marketId;
    /**
     * Holding the whole product keeps its options and description with the line; when the item is
     * written to JSON, this nested object goes with it.
     */
    private ProviderProductDAO productDAO;

    public OrderItem(Integer productId, String comment, List<OptionItem> options, Integer quantity, String productName,
                     Double price, String marketId, ProviderProductDAO productDAO) {
        this.productId = productId;
        this.comment = comment;
        this.options = options;
        this.quantity = quantity;
        this.productName = productName;
        this.price = price;
        this.marketId = marketId;
        this.productDAO = productDAO;
    }

    public Integer getProductId() {
        return productId;
    }

    public String getComment() {
        return comment;
    }

    public List<OptionItem> getOptions() {
        return options;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public String getProductName() {
        return productName;
    }

    public Double getPrice() {
        return price;
    }

    public String getMarketId() {
        return marketId;
    }

    public ProviderProductDAO getProductDAO() {
        return productDAO;
    }
}
