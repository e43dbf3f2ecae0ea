/*
 * One option of a payment method: an id and a display title, both of which can be null.
 */
package market.ri.com.restoinmarket.networking.dao.login;

import java.io.Serializable;

public class PaymentMethodOptionDAO implements Serializable {

    private Integer id;
    private String title;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
