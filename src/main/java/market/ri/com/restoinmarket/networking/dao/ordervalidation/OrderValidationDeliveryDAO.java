/*
 * Adds a fee, which can be null, beside the isValid flag and the inherited errorCode.
 */
package market.ri.com.restoinmarket.networking.dao.ordervalidation;

public class OrderValidationDeliveryDAO extends OrderValidationErrorDAO {

    private Boolean isValid;
    private Double fee;

    public Boolean getIsValid() {
        return isValid;
    }

    public Double getFee() {
        return fee;
    }
}
