/*
 * Declares no fields and does not extend OrderValidationErrorDAO, so it carries no errorCode.
 */
package market.ri.com.restoinmarket.networking.dao.ordervalidation;

import java.io.Serializable;

public class OrderValidationTipDAO implements Serializable {
}
