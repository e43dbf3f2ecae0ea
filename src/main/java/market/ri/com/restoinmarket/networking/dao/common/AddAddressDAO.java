/*
 * A response envelope with a status and a single AddressDataDAO under data, both read-only.
 */
package market.ri.com.restoinmarket.networking.dao.common;

import java.io.Serializable;

public class AddAddressDAO implements Serializable {

    private Integer status;
    private AddressDataDAO data;

    public Integer getStatus() {
        return status;
    }

    public AddressDataDAO getData() {
        return data;
    }
}
