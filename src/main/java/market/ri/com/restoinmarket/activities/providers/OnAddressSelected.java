/*
 * Lets the sheet report a chosen or saved address, or a current-location choice.
 */
package market.ri.com.restoinmarket.activities.providers;

import market.ri.com.restoinmarket.networking.dao.common.AddressDataDAO;

public interface OnAddressSelected {
    void onAddressSelected(AddressDataDAO itemData);
    void onMyLocationSelected();
}
