/*
 * One payment method with an id and a description. Only description is mutable, so callers can
 * relabel it after parsing.
 */
package market.ri.com.restoinmarket.networking.dao.config;

import java.io.Serializable;

public class PaymentMethodDAO implements Serializable {

    private Integer id;
    private String description;

    public Integer getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
