/*
 * Wraps a status code and a TrackingDataDAO under data, in the usual status-plus-data shape.
 */
package market.ri.com.restoinmarket.networking.dao.tracking;

import java.io.Serializable;

public class TrackingDAO implements Serializable {

    private Integer status;
    private TrackingDataDAO data;

    public Integer getStatus() {
        return status;
    }

    public TrackingDataDAO getData() {
        return data;
    }
}
