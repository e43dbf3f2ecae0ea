/*
 * One address with id, name, address text, comments, coordinates and city id, all read-only. The
 * coordinates are boxed Doubles, so a missing lat or lng reads as null. SerializedName maps the
 * JSON key city_id to cityId, and the other keys match the field names.
 */
package market.ri.com.restoinmarket.networking.dao.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddressDataDAO implements Serializable {

    private Integer id;
    private String name;
    private String address;
    private String comments;
    private Double lat;
    private Double lng;
    @SerializedName("city_id")
    private Integer cityId;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getComments() {
        return comments;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public Integer getCityId() {
        return cityId;
    }
}
