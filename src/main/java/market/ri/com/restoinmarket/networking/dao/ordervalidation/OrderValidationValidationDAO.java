/*
 * Aggregates every section of one order-validation result: an overall validity flag, provider,
 * delivery, coupon, tip, payment, cart total, client, loyalty points, wallet, selling point and
 * cart. Each section is a separate object that may be null until set. The class only stores and
 * hands them back, with no checks between sections. Several accessor names differ from their field
 * names; for example, getOrderValidationTipDAO reads the field tip. Any mapping done by field name
 * therefore sees tip, couponCode, fidelityPoints and walletAmount, not the accessor names.
 */
package market.ri.com.restoinmarket.networking.dao.ordervalidation;

import java.io.Serializable;

import market.ri.com.restoinmarket.networking.dao.common.CouponCodeDAO;

public class OrderValidationValidationDAO implements Serializable {

    /**
     * The overall result is a boxed Boolean, so null means it was never set, which is not the same
     * as false.
     */
    private Boolean isValid;

    private OrderValidationProviderDAO provider;
    private OrderValidationDeliveryDAO delivery;

    private CouponCodeDAO couponCode;
    private OrderValidationTipDAO tip;
    private OrderValidationPaymentDAO payment;

    /**
     * Stored as a Double, so amounts carry floating-point rounding; it is null until set.
     */
    private Double cartTotal;

    private OrderValidationClientDAO client;

    /**
     * The fidelity and wallet sections extend the error type and each carries its own isValid
     * flag, apart from the overall flag above.
     */
    private OrderValidationFidelityPointsDAO fidelityPoints;

    private OrderValidationWalletAmountDAO walletAmount;

    private OrderValidationSellingPointDAO sellingPoint;
    private OrderValidationCartDAO cart;

    public Boolean getIsValid() {
        return isValid;
    }

    public void setIsValid(Boolean isValid) {
        this.isValid = isValid;
    }

    public Double getCartTotal() {
        return cartTotal;
    }

    public void setCartTotal(Double cartTotal) {
        this.cartTotal = cartTotal;
    }

    public OrderValidationCartDAO getCart() {
        return cart;
    }

    public void setCart(OrderValidationCartDAO cart) {
        this.cart = cart;
    }

    public OrderValidationDeliveryDAO getDelivery() {
        return delivery;
    }

    public void setDelivery(OrderValidationDeliveryDAO delivery) {
        this.delivery = delivery;
    }

    public OrderValidationClientDAO getClient() {
        return client;
    }

    public void setClient(OrderValidationClientDAO client) {
        this.client = client;
    }

    public OrderValidationProviderDAO getProvider() {
        return provider;
    }

    public void setProvider(OrderValidationProviderDAO provider) {
        this.provider = provider;
    }

    public OrderValidationSellingPointDAO getSellingPoint() {
        return sellingPoint;
    }

    public void setSellingPoint(OrderValidationSellingPointDAO sellingPoint) {
        this.sellingPoint = sellingPoint;
    }

    /**
     * Reads the field couponCode; the accessor name carries the type name instead.
     */
    public CouponCodeDAO getCouponCodeDAO() {
        return couponCode;
    }

    public void setCouponCodeDAO(CouponCodeDAO couponCodeDAO) {
        this.couponCode = couponCodeDAO;
    }

    public OrderValidationTipDAO getOrderValidationTipDAO() {
        return tip;
    }

    public void setOrderValidationTipDAO(OrderValidationTipDAO orderValidationTipDAO) {
        this.tip = orderValidationTipDAO;
    }

    public OrderValidationFidelityPointsDAO getOrderValidationFidelityPointsDAO() {
        return fidelityPoints;
    }

    public void setOrderValidationFidelityPointsDAO(
            OrderValidationFidelityPointsDAO orderValidationFidelityPointsDAO) {
        this.fidelityPoints = orderValidationFidelityPointsDAO;
    }

    public OrderValidationWalletAmountDAO getOrderValidationWalletAmountDAO() {
        return walletAmount;
    }

    public void setOrderValidationWalletAmountDAO(
            OrderValidationWalletAmountDAO orderValidationWalletAmountDAO) {
        this.walletAmount = orderValidationWalletAmountDAO;
    }

    public OrderValidationPaymentDAO getPayment() {
        return payment;
    }

    public void setPayment(OrderValidationPaymentDAO payment) {
        this.payment = payment;
    }
}
