/*
 * Adds nothing to BaseCreditCardDAO, only a second type name for the same four fields.
 */
package market.ri.com.restoinmarket.networking.dao.creditcard;

import market.ri.com.restoinmarket.networking.dao.creditcard.common.BaseCreditCardDAO;

public class CreditCardsDataDAO extends BaseCreditCardDAO{
}
