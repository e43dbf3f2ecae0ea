/*
 * Maps the JSON key page_count to pageCount and the key orders to orderDAOs. Both are nullable, so
 * a reply without those keys leaves them null.
 */
package market.ri.com.restoinmarket.networking.dao.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrdersDataDAO implements Serializable {

    @SerializedName("page_count")
    private Integer pageCount;
    @SerializedName("orders")
    private List<OrderDAO> orderDAOs;

    public Integer getPageCount() {
        return pageCount;
    }

    public List<OrderDAO> getOrderDAOs() {
        return orderDAOs;
    }
}
