/*
 * A client image holding only its url, read-only and possibly null.
 */
package market.ri.com.restoinmarket.networking.dao.client;

import java.io.Serializable;

public class ClientImageDAO implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}
