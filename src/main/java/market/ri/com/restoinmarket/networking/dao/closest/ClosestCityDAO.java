/*
 * A response wrapper holding one ExtendedCityDAO under the key data. getData may return null.
 */
package market.ri.com.restoinmarket.networking.dao.closest;

import java.io.Serializable;

import market.ri.com.restoinmarket.networking.dao.common.ExtendedCityDAO;

public class ClosestCityDAO implements Serializable {

    private ExtendedCityDAO data;

    public ExtendedCityDAO getData() {
        return data;
    }
}
