/*
 * Adds nothing, so it carries exactly the card fields of BaseCreditCardDAO under its own type.
 */
package market.ri.com.restoinmarket.networking.dao.creditcard;

import market.ri.com.restoinmarket.networking.dao.creditcard.common.BaseCreditCardDAO;

public class AddCreditCardDataDAO extends BaseCreditCardDAO {
}
