/*
 * Holds a registration reply's status, errors, timestamp and data; errors is typed as plain
 * BaseErrorDAO rather than a subclass.
 */
package market.ri.com.restoinmarket.networking.dao.register;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseErrorDAO;

public class RegisterDAO implements Serializable {

    private Integer status;
    /**
     * Initialised empty, so a reply without an errors key leaves an empty list rather than null.
     */
    private List<BaseErrorDAO> errors = new ArrayList<>();
    private Integer timestamp;
    private RegisterDataDAO data;

    public Integer getStatus() {
        return status;
    }

    public List<BaseErrorDAO> getErrors() {
        return errors;
    }

    public Integer getTimestamp() {
        return timestamp;
    }

    public RegisterDataDAO getData() {
        return data;
    }
}
