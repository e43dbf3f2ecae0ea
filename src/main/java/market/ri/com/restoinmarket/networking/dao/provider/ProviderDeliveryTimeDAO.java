/*
 * Pairs a status code with a list of slot strings. They stay unparsed here, so each reader has to
 * parse them itself.
 */
package market.ri.com.restoinmarket.networking.dao.provider;

import java.io.Serializable;
import java.util.List;

/**
 * data holds the free delivery slots, yyyy-MM-dd'T'HH:mm:ssZ.
 */
public class ProviderDeliveryTimeDAO implements Serializable {

    private Integer status;
    private List<String> data;

    public Integer getStatus() {
        return status;
    }

    public List<String> getData() {
        return data;
    }
}
