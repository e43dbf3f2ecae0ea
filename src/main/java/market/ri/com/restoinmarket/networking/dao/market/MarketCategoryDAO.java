/*
 * Groups ProviderProductDAO entries under a category name. OrderItem keeps this same product type
 * for each cart line.
 */
package market.ri.com.restoinmarket.networking.dao.market;

import java.io.Serializable;
import java.util.List;

import market.ri.com.restoinmarket.networking.dao.provider.ProviderProductDAO;

public class MarketCategoryDAO implements Serializable {

    private String name;
    private List<ProviderProductDAO> products;

    public String getName() {
        return name;
    }

    public List<ProviderProductDAO> getProducts() {
        return products;
    }
}
