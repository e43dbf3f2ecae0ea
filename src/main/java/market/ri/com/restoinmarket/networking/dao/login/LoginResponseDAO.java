/*
 * Bundles a login reply's status, timestamp, data and error list. Unlike most replies here, it can
 * be built through a constructor.
 */
package market.ri.com.restoinmarket.networking.dao.login;

import java.io.Serializable;
import java.util.List;

public class LoginResponseDAO implements Serializable {

    private Integer status;
    private List<LoginErrorDAO> errors;
    private Integer timestamp;
    private LoginDataDAO data;

    /**
     * Status and timestamp are both Integer, so passing them in swapped positions still compiles
     * and silently mixes them up; note also that errors comes last here.
     */
    public LoginResponseDAO(Integer status, Integer timestamp, LoginDataDAO data, List<LoginErrorDAO> errors) {
        this.status = status;
        this.timestamp = timestamp;
        this.data = data;
        this.errors = errors;
    }

    public Integer getStatus() {
        return status;
    }

    public List<LoginErrorDAO> getErrors() {
        return errors;
    }

    public LoginDataDAO getData() {
        return data;
    }
}
