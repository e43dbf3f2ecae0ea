/*
 * Looks up the views of a provider detail row once, choosing which ones by the row kind the caller
 * passes; fields for other kinds are left null, so a binding adapter has to check the same flags
 * before using them.
 */
package market.ri.com.restoinmarket.adapters.providers.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ri.restoin.R;

/**
 * Views of a provider detail row: a category title (provider_detail_category_item), or a product
 * in grid (provider_detail_grid_item) or list (provider_detail_list_item) form. Views the row's
 * layout lacks stay null.
 */
public class ProviderDetailViewHolder extends RecyclerView.ViewHolder {
    public TextView categoryTitle;
    public View maskContainer;
    public View gridContainer;
    public View listContainer;
    public View listDivider;
    public ImageView productPhoto;
    public View photoHolder;
    public TextView productName;
    public TextView productPrice;
    public TextView productDescription;
    public TextView productQuantity;

    /**
     * The flags must match the inflated layout: a category row ignores gridMode, and a product row
     * in grid mode gets the photo fields while list mode gets the container and divider instead.
     */
    public ProviderDetailViewHolder(View itemView, boolean gridMode, boolean isCategory) {
        super(itemView);
        if (isCategory) {
            categoryTitle = (TextView) itemView.findViewById(R.id.category_name);
            return;
        }
        maskContainer = itemView.findViewById(R.id.mask_container);
        if (gridMode) {
            gridContainer = itemView.findViewById(R.id.grid_container);
            productPhoto = (ImageView) itemView.findViewById(R.id.product_image);
            photoHolder = itemView.findViewById(R.id.photo_holder);
        } else {
            listContainer = itemView.findViewById(R.id.list_container);
            listDivider = itemView.findViewById(R.id.divider);
        }
        productName = (TextView) itemView.findViewById(R.id.product_name);
        productPrice = (TextView) itemView.findViewById(R.id.product_price);
        productDescription = (TextView) itemView.findViewById(R.id.product_description);
        productQuantity = (TextView) itemView.findViewById(R.id.quantity);
    }
}
