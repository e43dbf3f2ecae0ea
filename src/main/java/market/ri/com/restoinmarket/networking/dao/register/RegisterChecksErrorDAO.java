/*
 * Extends BaseErrorDAO with a message string, which is null when the input has none.
 */
package market.ri.com.restoinmarket.networking.dao.register;

import market.ri.com.restoinmarket.networking.dao.baseobjects.BaseErrorDAO;

public class RegisterChecksErrorDAO extends BaseErrorDAO {

    private String message;

    public String getMessage() {
        return message;
    }
}
