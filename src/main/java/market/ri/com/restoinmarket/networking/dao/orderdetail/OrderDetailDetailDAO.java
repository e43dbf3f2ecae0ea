/*
 * Holds an order line's product reference, comment, quantity, price, name, options id, extras and
 * product type. Comment, quantity and extras have setters, so the object can be edited after
 * parsing.
 */
package market.ri.com.restoinmarket.networking.dao.orderdetail;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One line of the order.
 */
public class OrderDetailDetailDAO implements Serializable {

    private OrderDetailProductDAO product;
    private String comment;
    private Integer quantity;
    private Double price;
    @SerializedName("product_name")
    private String productName;
    /**
     * Maps product_options_id to one boxed Integer, while the chosen extras arrive separately as a
     * list.
     */
    @SerializedName("product_options_id")
    private Integer productOptionsId;
    private List<OrderDetailExtrasDAO> extras;
    /**
     * The getter for this field is named getOrderDetailProductTypeDAO rather than getProductType,
     * so search by that name when tracing its uses.
     */
    @SerializedName("product_type")
    private OrderDetailTypeDAO productType;

    public OrderDetailProductDAO getProduct() {
        return product;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Double getPrice() {
        return price;
    }

    public String getProductName() {
        return productName;
    }

    public Integer getProductOptionsId() {
        return productOptionsId;
    }

    public List<OrderDetailExtrasDAO> getExtras() {
        return extras;
    }

    /**
     * Replaces the list reference outright; the previous list is neither merged nor copied.
     */
    public void setExtras(List<OrderDetailExtrasDAO> extras) {
        this.extras = extras;
    }

    public OrderDetailTypeDAO getOrderDetailProductTypeDAO() {
        return productType;
    }
}
