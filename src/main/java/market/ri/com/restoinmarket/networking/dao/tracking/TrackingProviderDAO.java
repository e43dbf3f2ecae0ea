/*
 * Serializable type holding a single name, which this class only reads out through its getter.
 */
package market.ri.com.restoinmarket.networking.dao.tracking;

import java.io.Serializable;

public class TrackingProviderDAO implements Serializable {

    private String name;

    public String getName() {
        return name;
    }
}
