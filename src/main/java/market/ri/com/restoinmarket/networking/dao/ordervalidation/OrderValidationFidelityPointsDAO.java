/*
 * Carries the loyalty-point part of an order validation: the client's point balance, the points
 * used, their amount and a validity flag, on top of whatever the inherited error type holds.
 */
package market.ri.com.restoinmarket.networking.dao.ordervalidation;

public class OrderValidationFidelityPointsDAO extends OrderValidationErrorDAO {

    /**
     * All four fields are boxed types that stay null until set, so callers that unbox them must
     * check for null first.
     */
    private Integer clientFidelityPoints;
    private Integer pointsUsed;
    private Integer pointsAmount;
    private Boolean isValid;

    public Boolean getIsValid() {
        return isValid;
    }

    public void setIsValid(Boolean isValid) {
        this.isValid = isValid;
    }

    public Integer getPointsUsed() {
        return pointsUsed;
    }

    public void setPointsUsed(Integer pointsUsed) {
        this.pointsUsed = pointsUsed;
    }

    public Integer getPointsAmount() {
        return pointsAmount;
    }

    public void setPointsAmount(Integer pointsAmount) {
        this.pointsAmount = pointsAmount;
    }

    public Integer getClientFidelityPoints() {
        return clientFidelityPoints;
    }

    public void setClientFidelityPoints(Integer clientFidelityPoints) {
        this.clientFidelityPoints = clientFidelityPoints;
    }
}
