/*
 * Adds nothing to BaseErrorDAO and only gives card-addition errors their own type.
 */
package market.ri.com.restoinmarket.networking.dao.creditcard;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseErrorDAO;

public class AddCreditCardErrorDAO extends BaseErrorDAO {
}
