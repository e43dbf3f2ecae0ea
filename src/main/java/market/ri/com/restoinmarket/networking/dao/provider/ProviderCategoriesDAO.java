/*
 * Wraps one provider category in its own object, forming each entry of a provider's category list.
 */
package market.ri.com.restoinmarket.networking.dao.provider;

import java.io.Serializable;

public class ProviderCategoriesDAO implements Serializable {

    private ProviderCategoryDAO category;

    public ProviderCategoryDAO getCategory() {
        return category;
    }

    public void setCategory(ProviderCategoryDAO category) {
        this.category = category;
    }
}
