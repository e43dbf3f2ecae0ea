/*
 * An empty Serializable type that declares no fields or methods of its own.
 */
package market.ri.com.restoinmarket.networking.dao.client;

import java.io.Serializable;

public class ClientNewsletterDAO implements Serializable {
}
