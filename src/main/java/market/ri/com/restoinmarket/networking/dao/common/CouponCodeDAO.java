/*
 * A read-only coupon section with a validity flag, error code, amount, value and the code itself.
 * Every field is boxed, so any of them, isValid included, may be null.
 */
package market.ri.com.restoinmarket.networking.dao.common;

import java.io.Serializable;

/**
 * The couponCode section of an order validation; keys as named.
 */
public class CouponCodeDAO implements Serializable {

    private Boolean isValid;
    private Integer errorCode;
    private Double amount;
    private Double value;
    private String code;

    public Boolean getIsValid() {
        return isValid;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public Double getAmount() {
        return amount;
    }

    public Double getValue() {
        return value;
    }

    public String getCode() {
        return code;
    }
}
