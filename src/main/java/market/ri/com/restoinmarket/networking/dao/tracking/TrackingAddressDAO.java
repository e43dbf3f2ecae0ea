/*
 * Extends BaseAddressDAO with a single address string, which is null when the input omits it.
 */
package market.ri.com.restoinmarket.networking.dao.tracking;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseAddressDAO;

public class TrackingAddressDAO extends BaseAddressDAO {

    private String address;

    public String getAddress() {
        return address;
    }
}
