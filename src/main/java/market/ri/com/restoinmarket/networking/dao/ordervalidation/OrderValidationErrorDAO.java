package market.ri.com.restoinmarket.networking.dao.ordervalidation;

import java.io.Serializable;

/**
 * Holds only errorCode: subclasses declare their own isValid.
 */
public class OrderValidationErrorDAO implements Serializable {

    private Integer errorCode;

    public Integer getErrorCode() {
        return errorCode;
    }
}
