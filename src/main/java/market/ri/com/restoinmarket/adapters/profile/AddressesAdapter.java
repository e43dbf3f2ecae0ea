/*
 * Binds address records to RecyclerView rows, each showing a multi-line text built from the
 * record's name, address and comments. The row whose id equals the selected address id read from
 * ManageUserProfileHelper shows a selection marker. The list is held by reference: remove edits it
 * and notifies one removal, while setItems swaps it without any notify call, so the caller has to
 * trigger a refresh.
 */
package market.ri.com.restoinmarket.adapters.profile;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ri.restoin.R;

import java.util.List;

import market.ri.com.restoinmarket.adapters.profile.viewholders.AddressViewHolder;
import market.ri.com.restoinmarket.helper.ManageUserProfileHelper;
import market.ri.com.restoinmarket.networking.dao.common.AddressDataDAO;

/**
 * Rest of logic and configuration of the list
 */
public class AddressesAdapter extends RecyclerView.Adapter<AddressViewHolder> {
    private List<AddressDataDAO> items;
    private Context context;

    public AddressesAdapter(Context context, List<AddressDataDAO> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.addresses_item, parent, false);
        return new AddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
        setTypeItem(holder, position);
    }

    /**
     * Joins name, address and comments with newlines, skipping an empty or null name or comments;
     * for example name "Home", address "Main St 1" and no comments give "Home\nMain St 1".
     */
    private void setTypeItem(AddressViewHolder holder, int position) {
        AddressDataDAO item = items.get(position);
        String address = null;
        if(!TextUtils.isEmpty(item.getName())){
            address = item.getName();
        }
        if(address != null){
            address = address.concat("\n" + item.getAddress());
        } else {
            address = item.getAddress();
        }
        if(!TextUtils.isEmpty(item.getComments())){
            address = address.concat("\n" + item.getComments());
        }

        holder.address.setText(address);
        // equals is called on the stored selected id, so that value must not be null. INVISIBLE
        // rather than GONE keeps the marker's space, so the row layout does not shift between
        // selected and unselected rows.
        if (ManageUserProfileHelper.getSelectedAddressId(context).equals(item.getId())) {
            holder.selectedAddress.setVisibility(View.VISIBLE);
        } else {
            holder.selectedAddress.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The position must be inside the list; notifying just that position lets later rows move up
     * without rebinding the whole list.
     */
    public void remove(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void setItems(List<AddressDataDAO> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
