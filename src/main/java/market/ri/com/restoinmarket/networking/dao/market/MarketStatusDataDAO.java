/*
 * Holds one boxed status value, nested under data in MarketStatusDAO.
 */
package market.ri.com.restoinmarket.networking.dao.market;

import java.io.Serializable;

/**
 * 2 means open.
 */
public class MarketStatusDataDAO implements Serializable {

    private Integer status;

    public Integer getStatus() {
        return status;
    }
}
