/*
 * Wraps a data array of payment methods; the list is null when the JSON omits data.
 */
package market.ri.com.restoinmarket.networking.dao.config;

import java.io.Serializable;
import java.util.List;

public class CityPaymentMethodsDAO implements Serializable {

    private List<PaymentMethodDAO> data;

    public List<PaymentMethodDAO> getData() {
        return data;
    }
}
