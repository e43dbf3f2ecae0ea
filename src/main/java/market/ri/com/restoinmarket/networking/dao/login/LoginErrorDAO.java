/*
 * Adds nothing to BaseErrorDAO and serves as the element type of the errors list in
 * LoginResponseDAO.
 */
package market.ri.com.restoinmarket.networking.dao.login;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseErrorDAO;

public class LoginErrorDAO extends BaseErrorDAO {
}
