/*
 * An empty Serializable type that declares no fields or methods of its own.
 */
package market.ri.com.restoinmarket.networking.dao.baseobjects;

import java.io.Serializable;

public class BaseAddressDAO implements Serializable {
}
