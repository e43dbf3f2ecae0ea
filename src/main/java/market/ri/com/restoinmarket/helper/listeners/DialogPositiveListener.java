/*
 * Callback contract for reacting when the user picks a dialog's positive choice.
 */
package market.ri.com.restoinmarket.helper.listeners;

public interface DialogPositiveListener {
    void positiveClick();
}
