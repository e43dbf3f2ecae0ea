/*
 * Wraps a single MarketCategoryDAO; MarketDetailDataDAO keeps a list of these, and getCategory
 * returns null when no category was set.
 */
package market.ri.com.restoinmarket.networking.dao.market;

import java.io.Serializable;

public class MarketProviderCategoryDAO implements Serializable {
    private MarketCategoryDAO category;

    public MarketCategoryDAO getCategory() {
        return category;
    }

    public void setCategory(MarketCategoryDAO category) {
        this.category = category;
    }
}
