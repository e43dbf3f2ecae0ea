/*
 * Pairs a status code with a single string in data, unlike the replies whose data is an object or
 * a list.
 */
package market.ri.com.restoinmarket.networking.dao.creditcard;

import java.io.Serializable;

public class RefreshCreditCardNonceDAO implements Serializable {

    private Integer status;
    private String data;

    public Integer getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }
}
