/*
 * Wraps only a data list of MarketDataDAO entries and has no status field.
 */
package market.ri.com.restoinmarket.networking.dao.market;

import java.io.Serializable;
import java.util.List;

public class MarketsDAO implements Serializable {

    private List<MarketDataDAO> data;

    public List<MarketDataDAO> getData() {
        return data;
    }
}
