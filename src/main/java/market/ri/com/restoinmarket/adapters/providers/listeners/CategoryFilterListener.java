package market.ri.com.restoinmarket.adapters.providers.listeners;

/**
 * Receives the id of the entry picked in a category (or payment method) list.
 */
public interface CategoryFilterListener {
    void onCategorySelected(String id);
}
