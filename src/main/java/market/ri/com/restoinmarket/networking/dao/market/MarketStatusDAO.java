/*
 * Wraps a status code and a MarketStatusDataDAO read from the key data. This outer status is
 * separate from the status inside the data object.
 */
package market.ri.com.restoinmarket.networking.dao.market;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MarketStatusDAO implements Serializable {

    private Integer status;
    @SerializedName("data")
    private MarketStatusDataDAO marketStatusDataDAO;

    public Integer getStatus() {
        return status;
    }

    public MarketStatusDataDAO getMarketStatusDataDAO() {
        return marketStatusDataDAO;
    }
}
