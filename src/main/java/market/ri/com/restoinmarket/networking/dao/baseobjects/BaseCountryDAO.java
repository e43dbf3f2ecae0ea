/*
 * A country id, code and distance unit with getters and setters. SerializedName maps the JSON key
 * distance_unit to distanceUnit for Gson, and the other fields use their own names as keys.
 * CountryDAO extends this with a currency.
 */
package market.ri.com.restoinmarket.networking.dao.baseobjects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseCountryDAO implements Serializable {

    private Integer id;
    private String code;
    @SerializedName("distance_unit")
    private String distanceUnit;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDistanceUnit() {
        return distanceUnit;
    }

    public void setDistanceUnit(String distanceUnit) {
        this.distanceUnit = distanceUnit;
    }
}
