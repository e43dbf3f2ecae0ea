/*
 * Selling-point coordinates as boxed Doubles, read-only and null until filled, so callers must
 * check them before unboxing.
 */
package market.ri.com.restoinmarket.networking.dao.baseobjects;

import java.io.Serializable;

public class BaseSellingPointDAO implements Serializable {

    private Double latitude;
    private Double longitude;

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}
