/*
 * Callback contract for reacting when the user picks a dialog's negative choice.
 */
package market.ri.com.restoinmarket.helper.listeners;

public interface DialogNegativeListener {
    void negativeClick();
}
