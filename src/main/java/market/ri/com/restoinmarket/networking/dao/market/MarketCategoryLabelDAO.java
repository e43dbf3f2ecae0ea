/*
 * Holds a single label string, which is null when the input omits it.
 */
package market.ri.com.restoinmarket.networking.dao.market;

import java.io.Serializable;

public class MarketCategoryLabelDAO implements Serializable {

    private String label;

    public String getLabel() {
        return label;
    }
}
