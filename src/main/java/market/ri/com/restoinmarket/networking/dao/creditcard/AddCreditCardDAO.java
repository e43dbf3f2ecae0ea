/*
 * Holds the reply to adding a credit card, in the same shape as the order reply: a status, a list
 * of AddCreditCardErrorDAO entries, a timestamp and one AddCreditCardDataDAO carrying the card
 * fields it inherits.
 */
package market.ri.com.restoinmarket.networking.dao.creditcard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddCreditCardDAO implements Serializable {
    private Integer status;
    /**
     * Begins empty, so reading errors before any setter gives an empty list; setErrors may still
     * store null here.
     */
    private List<AddCreditCardErrorDAO> errors = new ArrayList<>();
    private Integer timestamp;
    private AddCreditCardDataDAO data;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public List<AddCreditCardErrorDAO> getErrors() {
        return errors;
    }

    public void setErrors(List<AddCreditCardErrorDAO> errors) {
        this.errors = errors;
    }

    public Integer getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Integer timestamp) {
        this.timestamp = timestamp;
    }

    public AddCreditCardDataDAO getData() {
        return data;
    }

    public void setData(AddCreditCardDataDAO data) {
        this.data = data;
    }
}
