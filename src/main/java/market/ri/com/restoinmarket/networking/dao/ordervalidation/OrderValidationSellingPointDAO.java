/*
 * Same two-field shape as the other checks: errorCode is inherited and isValid is declared here.
 */
package market.ri.com.restoinmarket.networking.dao.ordervalidation;

public class OrderValidationSellingPointDAO extends OrderValidationErrorDAO {

    private Boolean isValid;

    public Boolean getIsValid() {
        return isValid;
    }
}
