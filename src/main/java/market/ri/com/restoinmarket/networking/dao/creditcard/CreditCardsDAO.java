/*
 * Pairs a status code with a data list of CreditCardsDataDAO entries; either one can be null when
 * it is absent from the input.
 */
package market.ri.com.restoinmarket.networking.dao.creditcard;

import java.io.Serializable;
import java.util.List;

public class CreditCardsDAO implements Serializable {

    private Integer status;
    private List<CreditCardsDataDAO> data;

    public Integer getStatus() {
        return status;
    }

    public List<CreditCardsDataDAO> getData() {
        return data;
    }
}
