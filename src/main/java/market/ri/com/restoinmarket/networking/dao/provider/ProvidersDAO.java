/*
 * Wraps only a data list of ProviderDataDAO entries and has no status field.
 */
package market.ri.com.restoinmarket.networking.dao.provider;

import java.io.Serializable;
import java.util.List;

public class ProvidersDAO implements Serializable {

    private List<ProviderDataDAO> data;

    public List<ProviderDataDAO> getData() {
        return data;
    }
}
