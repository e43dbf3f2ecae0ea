/*
 * Extends BaseSellingPointDAO with a nested provider object and a phone string, both read from
 * keys named after the fields. Each is null when its key is absent.
 */
package market.ri.com.restoinmarket.networking.dao.tracking;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseSellingPointDAO;

public class TrackingSellingPointDAODAO extends BaseSellingPointDAO {

    private TrackingProviderDAO provider;
    private String phone;

    public String getPhone() {
        return phone;
    }

    public TrackingProviderDAO getProvider() {
        return provider;
    }

    public void setProvider(TrackingProviderDAO provider) {
        this.provider = provider;
    }
}
