/*
 * Serializable marker type for a provider icon; it declares no members.
 */
package market.ri.com.restoinmarket.networking.dao.provider;

import java.io.Serializable;

public class ProviderIconDAO implements Serializable {
}
