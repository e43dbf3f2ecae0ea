/*
 * Extends BaseCategoryDAO with a parent reference read from the parent key and exposed through
 * getProviderParentDAO.
 */
package market.ri.com.restoinmarket.networking.dao.provider;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseCategoryDAO;

public class ProviderCategoryDAO extends BaseCategoryDAO {

    private ProviderParentDAO parent;

    public ProviderParentDAO getProviderParentDAO() {
        return parent;
    }
}
