/*
 * Wraps a status code and a MarketDetailDataDAO under data, in the same status-plus-data shape as
 * the other replies.
 */
package market.ri.com.restoinmarket.networking.dao.market;

import java.io.Serializable;

public class MarketDetailDAO implements Serializable {

    private Integer status;
    private MarketDetailDataDAO data;

    public Integer getStatus() {
        return status;
    }

    public MarketDetailDataDAO getData() {
        return data;
    }
}
