/*
 * A currency holding only its symbol, read-only and null until deserialized.
 */
package market.ri.com.restoinmarket.networking.dao.baseobjects;

import java.io.Serializable;

public class BaseCurrencyDAO implements Serializable {

    private String symbol;

    public String getSymbol() {
        return symbol;
    }
}
