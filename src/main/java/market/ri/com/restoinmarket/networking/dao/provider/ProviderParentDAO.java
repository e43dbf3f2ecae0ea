/*
 * Extends the base parent type with a provider icon and type. The icon accessors are named
 * getProviderIconDAO and setProviderIconDAO but read and write the field icon.
 */
package market.ri.com.restoinmarket.networking.dao.provider;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseParentDAO;

public class ProviderParentDAO extends BaseParentDAO {

    private ProviderIconDAO icon;
    private ProviderTypeDAO type;

    public ProviderTypeDAO getType() {
        return type;
    }

    public void setType(ProviderTypeDAO type) {
        this.type = type;
    }

    public ProviderIconDAO getProviderIconDAO() {
        return icon;
    }

    public void setProviderIconDAO(ProviderIconDAO icon) {
        this.icon = icon;
    }
}
