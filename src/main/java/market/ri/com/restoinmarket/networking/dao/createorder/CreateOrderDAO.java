/*
 * Holds the reply to an order-creation request: a numeric status, a list of CreateOrderErrorDAO
 * entries, a timestamp and one CreateOrderDataDAO payload, all stored and returned unchanged by
 * plain getters and setters.
 */
package market.ri.com.restoinmarket.networking.dao.createorder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CreateOrderDAO implements Serializable {

    private Integer status;
    /**
     * Starts as an empty list, so getErrors returns an empty list rather than null until setErrors
     * replaces it, possibly with null.
     */
    private List<CreateOrderErrorDAO> errors = new ArrayList<>();
    private Integer timestamp;
    private CreateOrderDataDAO data;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public List<CreateOrderErrorDAO> getErrors() {
        return errors;
    }

    public void setErrors(List<CreateOrderErrorDAO> errors) {
        this.errors = errors;
    }

    public Integer getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Integer timestamp) {
        this.timestamp = timestamp;
    }

    public CreateOrderDataDAO getData() {
        return data;
    }

    public void setData(CreateOrderDataDAO data) {
        this.data = data;
    }
}
