/*
 * Keeps start and end as raw strings; nothing here parses or orders them.
 */
package market.ri.com.restoinmarket.networking.dao.market;

import java.io.Serializable;

public class MarketHourDAO implements Serializable {

    private String start;
    private String end;

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }
}
