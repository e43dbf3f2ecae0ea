/*
 * Shows address records in a bottom-dialog list with the same name, address and comments text as
 * the profile address list, but with its own item layout and no selection marker, so it needs no
 * Context. remove edits the shared list and notifies one removal, while setItems only swaps the
 * reference.
 */
package market.ri.com.restoinmarket.adapters.profile;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ri.restoin.R;

import java.util.List;

import market.ri.com.restoinmarket.adapters.profile.viewholders.AddressViewHolder;
import market.ri.com.restoinmarket.networking.dao.common.AddressDataDAO;

public class AddressesBottomDialogAdapter extends RecyclerView.Adapter<AddressViewHolder> {
    private List<AddressDataDAO> items;

    public AddressesBottomDialogAdapter(List<AddressDataDAO> items) {
        this.items = items;
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.addresses_bottom_dialog_item, parent, false);
        return new AddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
        setTypeItem(holder, position);
    }

    /**
     * Example: an empty name, address "Main St 1" and comment "Ring twice" give "Main St 1\nRing
     * twice", since a missing name makes the address the first line.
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
    }

    public void remove(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * No notify call is made here, so rows keep showing old data until the caller refreshes the
     * adapter.
     */
    public void setItems(List<AddressDataDAO> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
