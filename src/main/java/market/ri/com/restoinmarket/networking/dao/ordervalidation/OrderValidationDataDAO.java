/*
 * Wraps the single validation result of an order-validation response in one Serializable holder,
 * read and replaced through the accessor pair below.
 */
package market.ri.com.restoinmarket.networking.dao.ordervalidation;

import java.io.Serializable;

public class OrderValidationDataDAO implements Serializable {

    private OrderValidationValidationDAO validation;

    public OrderValidationValidationDAO getOrderValidationValidationDAO() {
        return validation;
    }

    public void setOrderValidationValidationDAO(OrderValidationValidationDAO orderValidationValidationDAO) {
        this.validation = orderValidationValidationDAO;
    }
}
