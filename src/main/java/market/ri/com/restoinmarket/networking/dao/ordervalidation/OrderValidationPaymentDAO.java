/*
 * Adds a dSecure flag beside isValid. Both are Boolean, so unboxing either one when it is absent
 * throws NullPointerException.
 */
package market.ri.com.restoinmarket.networking.dao.ordervalidation;

public class OrderValidationPaymentDAO extends OrderValidationErrorDAO {

    private Boolean isValid;
    private Boolean dSecure;

    public Boolean getIsValid() {
        return isValid;
    }

    public Boolean getDSecure() {
        return dSecure;
    }
}
