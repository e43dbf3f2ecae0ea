/*
 * Holds the wallet part of an order validation: the client's wallet balance, the amount taken from
 * it and a validity flag, plus the fields of the inherited error type.
 */
package market.ri.com.restoinmarket.networking.dao.ordervalidation;

public class OrderValidationWalletAmountDAO extends OrderValidationErrorDAO {

    /**
     * Both amounts are boxed Doubles and stay null until set.
     */
    private Double walletAmountUsed;
    private Double clientWalletAmount;
    private Boolean isValid;

    public Boolean getIsValid() {
        return isValid;
    }

    public void setIsValid(Boolean isValid) {
        this.isValid = isValid;
    }

    public Double getWalletAmountUsed() {
        return walletAmountUsed;
    }

    public void setWalletAmountUsed(Double walletAmountUsed) {
        this.walletAmountUsed = walletAmountUsed;
    }

    public Double getClientWalletAmount() {
        return clientWalletAmount;
    }

    public void setClientWalletAmount(Double clientWalletAmount) {
        this.clientWalletAmount = clientWalletAmount;
    }
}
