/*
 * Pairs a status code with a list of check errors. The list starts empty, so an absent errors key
 * yields an empty list rather than null.
 */
package market.ri.com.restoinmarket.networking.dao.register;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RegisterChecksDAO implements Serializable {

    private Integer status;
    private List<RegisterChecksErrorDAO> errors = new ArrayList<>();

    public Integer getStatus() {
        return status;
    }

    public List<RegisterChecksErrorDAO> getErrors() {
        return errors;
    }
}
