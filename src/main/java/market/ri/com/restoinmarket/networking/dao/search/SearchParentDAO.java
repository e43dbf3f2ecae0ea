/*
 * Extends BaseParentDAO with a type and an icon. Both are nested Gson objects read from keys named
 * after the fields, and either is null when its key is missing.
 */
package market.ri.com.restoinmarket.networking.dao.search;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseParentDAO;

public class SearchParentDAO extends BaseParentDAO {

    private SearchTypeDAO type;
    private SearchIconDAO icon;

    public SearchTypeDAO getType() {
        return type;
    }

    public void setType(SearchTypeDAO type) {
        this.type = type;
    }

    public SearchIconDAO getIcon() {
        return icon;
    }

    public void setIcon(SearchIconDAO icon) {
        this.icon = icon;
    }
}
