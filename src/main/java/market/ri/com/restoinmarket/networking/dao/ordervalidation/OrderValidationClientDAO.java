/*
 * Same shape as the cart check: an inherited errorCode plus a Boolean isValid that can be null.
 */
package market.ri.com.restoinmarket.networking.dao.ordervalidation;

public class OrderValidationClientDAO extends OrderValidationErrorDAO {

    private Boolean isValid;

    public Boolean getIsValid() {
        return isValid;
    }
}
