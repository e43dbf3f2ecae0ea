/*
 * Follows the same shape as the other status-only replies: one boxed status and no setter.
 */
package market.ri.com.restoinmarket.networking.dao.creditcard;

import java.io.Serializable;

public class EditCreditCardDAO implements Serializable {

    private Integer status;

    public Integer getStatus() {
        return status;
    }
}
