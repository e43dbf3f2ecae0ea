/*
 * A status plus a boxed Boolean data flag, so callers must handle null as well as true and false.
 */
package market.ri.com.restoinmarket.networking.dao.client;

import java.io.Serializable;

public class IsClientNewDAO implements Serializable {

    private Integer status;
    private Boolean data;

    public Integer getStatus() {
        return status;
    }

    public Boolean getData() {
        return data;
    }
}
