/*
 * Models the nested JSON of a geocoding reply. The results list holds Result entries, and each
 * Result has a formatted address, a Geometry wrapping a Location of lat and lng, and a list of
 * AddressComponent entries. The nested classes are static so that Gson can instantiate them
 * without an enclosing instance.
 */
package market.ri.com.restoinmarket.networking.dao.common;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Google geocoding reply.
 */
public class GeoAddress {

    /**
     * Null when the reply has no results key, and an empty list when the key holds an empty array,
     * so callers must handle both cases.
     */
    private List<Result> results;

    public List<Result> getResults() {
        return results;
    }

    public static class Result {

        @SerializedName("formatted_address")
        private String formattedAddress;
        private Geometry geometry;
        @SerializedName("address_components")
        private List<AddressComponent> addressComponents;

        public String getFormattedAddress() {
            return formattedAddress;
        }

        public Geometry getGeometry() {
            return geometry;
        }

        public List<AddressComponent> getAddressComponents() {
            return addressComponents;
        }
    }

    public static class Geometry {

        private Location location;
        @SerializedName("location_type")
        private String locationType;

        public Location getLocation() {
            return location;
        }

        public String getLocationType() {
            return locationType;
        }
    }

    public static class Location {

        /**
         * Boxed Double, so a missing coordinate reads as null, and unboxing it directly would
         * throw NullPointerException.
         */
        private Double lat;
        private Double lng;

        public Double getLat() {
            return lat;
        }

        public Double getLng() {
            return lng;
        }
    }

    public static class AddressComponent {

        @SerializedName("short_name")
        private String shortName;
        /**
         * One component can carry several type tags, so matching a component means searching this
         * list rather than comparing a single value.
         */
        private List<String> types;

        public String getShortName() {
            return shortName;
        }

        public List<String> getTypes() {
            return types;
        }
    }
}
