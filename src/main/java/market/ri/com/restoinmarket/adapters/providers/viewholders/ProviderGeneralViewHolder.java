/*
 * Looks up the views of one provider card once, when the holder is made, so a binding adapter can
 * fill in the photo, logo, texts and tags without searching the layout again.
 */
package market.ri.com.restoinmarket.adapters.providers.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ri.restoin.R;

/**
 * Views of a provider card (provider_general_item).
 */
public class ProviderGeneralViewHolder extends RecyclerView.ViewHolder {
    public ImageView marketPhoto;
    public ImageView marketLogo;
    public TextView marketName;
    public TextView marketCategory;
    public TextView marketDeliveryTime;
    /**
     * Typed as plain View, so only View methods such as visibility can be used on them without a
     * cast.
     */
    public View newTag;
    public View freeDeliveryTag;
    public View marketContainer;

    public ProviderGeneralViewHolder(View itemView) {
        super(itemView);
        marketPhoto = (ImageView) itemView.findViewById(R.id.provider_photo);
        marketLogo = (ImageView) itemView.findViewById(R.id.provider_logo);
        marketName = (TextView) itemView.findViewById(R.id.name);
        marketCategory = (TextView) itemView.findViewById(R.id.category_name);
        marketDeliveryTime = (TextView) itemView.findViewById(R.id.delivery_time);
        newTag = itemView.findViewById(R.id.new_tag);
        freeDeliveryTag = itemView.findViewById(R.id.free_delivery_tag);
        marketContainer = itemView.findViewById(R.id.container);
    }
}
