/*
 * Extends ExtendedCityDAO with the route_absolute string, which is filled only from JSON because
 * it has no setter.
 */
package market.ri.com.restoinmarket.networking.dao.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * City from ExtendedCityDAO
 */

public class CityDAO extends ExtendedCityDAO implements Serializable{

    @SerializedName("route_absolute")
    private String routeAbsolute;

    public String getRouteAbsolute() {
        return routeAbsolute;
    }

}
