/*
 * Carries a single boxed status code; with no setter it stays null unless filled reflectively, for
 * example by Gson.
 */
package market.ri.com.restoinmarket.networking.dao.common;

import java.io.Serializable;

public class DeleteAddressDAO implements Serializable {

    private Integer status;

    public Integer getStatus() {
        return status;
    }
}
