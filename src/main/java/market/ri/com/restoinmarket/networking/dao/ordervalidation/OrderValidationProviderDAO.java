/*
 * Inherits errorCode and adds a Boolean isValid that reads null when it is not supplied.
 */
package market.ri.com.restoinmarket.networking.dao.ordervalidation;

public class OrderValidationProviderDAO extends OrderValidationErrorDAO {

    private Boolean isValid;

    public Boolean getIsValid() {
        return isValid;
    }
}
