/*
 * A status plus a list of AddressDataDAO under data. The list itself can be null, not just empty.
 */
package market.ri.com.restoinmarket.networking.dao.common;

import java.io.Serializable;
import java.util.List;

public class AddressesDAO implements Serializable {

    private Integer status;
    private List<AddressDataDAO> data;

    public Integer getStatus() {
        return status;
    }

    public List<AddressDataDAO> getData() {
        return data;
    }
}
