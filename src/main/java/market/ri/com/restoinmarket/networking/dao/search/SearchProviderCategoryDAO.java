/*
 * Wraps a single category object read from the category key; getCategory() returns null when that
 * key is absent.
 */
package market.ri.com.restoinmarket.networking.dao.search;

import java.io.Serializable;

public class SearchProviderCategoryDAO implements Serializable {

    private SearchCategoryDAO category;

    public SearchCategoryDAO getCategory() {
        return category;
    }

    public void setCategory(SearchCategoryDAO category) {
        this.category = category;
    }
}
