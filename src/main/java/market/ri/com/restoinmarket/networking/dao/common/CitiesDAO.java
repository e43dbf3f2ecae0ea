/*
 * Wraps a list of CityDAO under the key data. The list is read-only and may be null.
 */
package market.ri.com.restoinmarket.networking.dao.common;

import java.io.Serializable;
import java.util.List;

public class CitiesDAO implements Serializable {

    private List<CityDAO> data;

    public List<CityDAO> getData() {
        return data;
    }
}
