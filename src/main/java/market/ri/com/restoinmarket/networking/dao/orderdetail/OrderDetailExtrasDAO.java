/*
 * Groups one extra's id and name with an OrderDetailValueDAO. Id and name can be set but have no
 * getters, so only values can be read back.
 */
package market.ri.com.restoinmarket.networking.dao.orderdetail;

import java.io.Serializable;

public class OrderDetailExtrasDAO implements Serializable {

    private Integer id;
    private String name;
    private OrderDetailValueDAO values;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public OrderDetailValueDAO getValues() {
        return values;
    }

    public void setValues(OrderDetailValueDAO values) {
        this.values = values;
    }
}
