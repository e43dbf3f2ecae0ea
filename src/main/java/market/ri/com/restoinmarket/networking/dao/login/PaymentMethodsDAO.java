/*
 * Pairs a status code with a list of PaymentMethodDataDAO entries, and each entry carries its own
 * options.
 */
package market.ri.com.restoinmarket.networking.dao.login;

import java.io.Serializable;
import java.util.List;

public class PaymentMethodsDAO implements Serializable {

    private Integer status;
    private List<PaymentMethodDataDAO> data;

    public Integer getStatus() {
        return status;
    }

    public List<PaymentMethodDataDAO> getData() {
        return data;
    }
}
