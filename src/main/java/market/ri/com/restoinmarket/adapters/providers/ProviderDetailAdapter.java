/*
 * Binds a provider's product list to a RecyclerView, using one list in which each entry's id picks
 * the kind of row: a null id is a header, -1 is a category title, and any other id is a product.
 * Product rows appear as a staggered grid card or as a list row, chosen once at construction. Each
 * product row shows how many of that product are already in the stored cart, but only when the
 * cart belongs to this market. Tapping a product opens a detail dialog seeded with its matching
 * cart item. In grid mode each position keeps a random height ratio, so cards stay the same size
 * when they are scrolled back into view.
 */
package market.ri.com.restoinmarket.adapters.providers;

import android.content.Context;
import android.graphics.Point;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.crashlytics.android.Crashlytics;
import com.ri.restoin.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;
import java.util.Random;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import market.ri.com.restoinmarket.activities.providers.ProductDetailDialog;
import market.ri.com.restoinmarket.activities.providers.ProviderDetailActivity;
import market.ri.com.restoinmarket.adapters.providers.viewholders.ProviderDetailViewHolder;
import market.ri.com.restoinmarket.helper.BasicData;
import market.ri.com.restoinmarket.helper.ManageCartHelper;
import market.ri.com.restoinmarket.helper.listeners.UpdateCartListener;
import market.ri.com.restoinmarket.networking.dao.order.OrderItem;
import market.ri.com.restoinmarket.networking.dao.order.OrderItems;
import market.ri.com.restoinmarket.networking.dao.provider.ProviderProductDAO;

public class ProviderDetailAdapter extends RecyclerView.Adapter<ProviderDetailViewHolder> {

    private final Picasso picasso;
    private List<ProviderProductDAO> products;
    private final boolean gridMode;
    private String currencySymbol;
    private Context context;
    private final String marketId;
    /**
     * Grid images are loaded only for positions after this one, or for every position while it is
     * null; it is set through notLoadImage.
     */
    private Integer notLoadPosition;
    private ProductDetailDialog productDetailDialog;
    private UpdateCartListener listener;
    /**
     * The view-type codes returned by getItemViewType; onCreateViewHolder inflates the category
     * layout only for CATEGORY, so headers and products share the grid or list layout.
     */
    private int  HEADER = 0;
    private int  ITEM = 1;
    private int  CATEGORY = 2;
    private boolean error = false;
    private ProviderDetailActivity activity;

    /**
     * Static, so the ratios are shared by every adapter instance and survive adapter re-creation;
     * a position keeps its first ratio even if a later list puts a different product there.
     */
    private static final SparseArray<Double> sPositionHeightRatios = new SparseArray<>();

    private final Random mRandom = new Random();

    public ProviderDetailAdapter(Context context, List<ProviderProductDAO> products, boolean gridMode, String currencySymbol, UpdateCartListener listener, String marketId, ProviderDetailActivity activity) {
        picasso = Picasso.with(context);
        this.products = products;
        this.gridMode = gridMode;
        this.currencySymbol = currencySymbol;
        this.context = context;
        this.listener = listener;
        this.marketId = marketId;
        this.activity = activity;
    }

    @Override
    public ProviderDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        boolean isCategory;
        if(viewType == CATEGORY) {
            isCategory = true;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.provider_detail_category_item, parent, false);
        }else if (gridMode) {
            isCategory = false;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.provider_detail_grid_item, parent, false);
        } else {
            isCategory = false;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.provider_detail_list_item, parent, false);
        }
        return new ProviderDetailViewHolder(view, gridMode, isCategory);
    }

    @Override
    public void onBindViewHolder(ProviderDetailViewHolder holder, int position) {
        if(getItemViewType(position) == CATEGORY) {
            // Category rows whose id is -2 get no title and keep whatever span their recycled
            // layout params had.
            if(products.get(position).getId() != -2) {
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                // Only a StaggeredGridLayoutManager has full-span params; setting full span makes
                // the category title stretch across all columns instead of filling one cell.
                if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                    p.setFullSpan(true);
                    holder.itemView.setLayoutParams(p);
                }
                holder.categoryTitle.setText(products.get(position).getDescription().toUpperCase());
            }

        } else {
            // Holders are recycled between headers and products, so every container is hidden
            // first and then only the one this row needs is shown again.
            holder.maskContainer.setVisibility(View.GONE);
            if (gridMode) {
                holder.gridContainer.setVisibility(View.GONE);
            } else {
                holder.listContainer.setVisibility(View.GONE);
            }

            if (getItemViewType(position) == HEADER) {
                holder.maskContainer.setVisibility(View.VISIBLE);
                if (!gridMode) {
                    holder.listDivider.setVisibility(View.GONE);
                }
            } else {
                // Product rows with id -2 keep every container hidden, so they take up space but
                // show nothing.
                if(products.get(position).getId() != -2) {
                    if (gridMode) {
                        holder.gridContainer.setVisibility(View.VISIBLE);
                    } else {
                        holder.listContainer.setVisibility(View.VISIBLE);
                    }
                    setTypeItem(holder, position);
                }
            }
        }

    }

    private void setTypeItem(ProviderDetailViewHolder holder, int position) {
        ProviderProductDAO product = products.get(position);
        if (gridMode) {
            holder.gridContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProductDetailDialog(product, position);
                }
            });

            double positionRatio = getPositionRatio(position);

            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Point szDisplay = new Point();
            windowManager.getDefaultDisplay().getSize(szDisplay);
            int screenWidth = szDisplay.x;
            int gridColumns = context.getResources().getInteger(R.integer.grid_columns);
            // Card width is the screen width minus three paddings per column, split evenly; for
            // example 1080 px, 2 columns and 8 px padding give (1080 - 2*24) / 2 = 516 px.
            int width = (screenWidth - (gridColumns * (context.getResources().getDimensionPixelSize(R.dimen.provider_detail_grid_item_padding)*3)))/gridColumns;

            // Positions at or before notLoadPosition skip both the image request and the height
            // adjustment, so those cards keep whatever photo and height the recycled holder had.
            if(notLoadPosition==null || position>notLoadPosition) {
                RequestCreator creator = picasso.load(product.getImageAppList());
                // The requested height is width times the position's ratio, for example 516 * 1.3
                // = 670 px, so cards in one column get different heights.
                creator.resize(width, (int) (width * positionRatio)).centerCrop().transform(
                        new RoundedCornersTransformation(context.getResources().getDimensionPixelSize(R.dimen.rounded_corners_size), 0)).into(holder.productPhoto);
                // Measuring with unspecified specs gives the photo's natural size at this moment,
                // which the enclosing holder then copies as its height.
                int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                holder.productPhoto.measure(widthSpec, heightSpec);
                final int measuredHeight = holder.productPhoto.getMeasuredHeight();
                holder.photoHolder.getLayoutParams().height = measuredHeight;
                // The holder is never shorter than provider_detail_images_height, even when the
                // photo measures smaller, for example because the image has not loaded yet.
                if (measuredHeight < context.getResources().getDimensionPixelSize(R.dimen.provider_detail_images_height)) {
                    holder.photoHolder.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.provider_detail_images_height);
                }
                holder.photoHolder.requestLayout();
            }

        } else {
            holder.listContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProductDetailDialog(product, position);
                }
            });
        }


        holder.productName.setText(product.getName());
        holder.productPrice.setText(ManageCartHelper.concatCurrency(currencySymbol, ManageCartHelper.doubleToString(product.getFinalPrice())));
        if (!product.getDescription().equals("")) {
            holder.productDescription.setText(product.getDescription());
            holder.productDescription.setVisibility(View.VISIBLE);
            // The layout's gravity, which a row without description may have changed.
            holder.productName.setGravity(Gravity.TOP | Gravity.START);
        } else {
            if (!gridMode) {
                holder.productName.setGravity(Gravity.CENTER_VERTICAL);
            }
            holder.productDescription.setVisibility(View.GONE);
        }

        // Sums the quantities of every cart line with this product id, so several lines for the
        // same product add up to one badge; a cart from another market counts as empty.
        int cartProductQuantity = 0;
        OrderItems cart = ManageCartHelper.retrieveCart(context);
        if (cart != null && cart.getProviderId().equals(marketId)) {
            for (int j = 0; j < cart.getItems().size(); j++) {
                if (cart.getItems().get(j).getProductId().equals(product.getId())) {
                    cartProductQuantity = cartProductQuantity + cart.getItems().get(j).getQuantity();
                }
            }
        }

        if (cartProductQuantity > 0) {
            holder.productQuantity.setVisibility(View.VISIBLE);
            holder.productQuantity.setText(Integer.toString(cartProductQuantity));
        } else {
            holder.productQuantity.setVisibility(View.GONE);
        }

        // In grid mode the divider is shown whenever the layout has one; in list mode it is hidden
        // only when the next row is a category title, and the last row always keeps it.
        if (gridMode || position >= getItemCount()-1 || getItemViewType(position + 1) != CATEGORY) {
            if (holder.listDivider != null) {
                holder.listDivider.setVisibility(View.VISIBLE);
            }
        } else {
            holder.listDivider.setVisibility(View.GONE);
        }
    }

    public void showProductDetailDialog(final ProviderProductDAO product, final int position) {
        // A new dialog is built only when none exists or the previous one has closed, so fast
        // repeated taps do not stack dialogs.
        if (productDetailDialog == null || (productDetailDialog != null && !productDetailDialog.isShowing())) {
            OrderItem orderItem = null;
            OrderItems cart = ManageCartHelper.retrieveCart(context);
            if (cart != null && cart.getProviderId().equals(marketId)) {
                // Takes the first cart line whose product id matches the row at this position;
                // orderItem stays null when nothing matches or the cart is from another market.
                for (OrderItem item : cart.getItems()) {
                    if (item.getProductId().intValue() == products.get(position).getId().intValue()) {
                        orderItem = item;
                        break;
                    }
                }
            }

            // These Crashlytics keys are set before the dialog is built, so a crash while it opens
            // is reported together with the provider, product and city.
            Crashlytics.setString("providerId", marketId);
            Crashlytics.setString("productName", product.getName());
            Crashlytics.setString("cityId", BasicData.getInstance().getCityId());

            productDetailDialog = new ProductDetailDialog(context, product, currencySymbol, listener, orderItem, marketId, position, activity, activity.container);
            productDetailDialog.productDetailDialog();
        }
    }

    private double getPositionRatio(final int position) {
        // 0.0 is the default for a position that has no ratio yet; a generated ratio is at least
        // 1.0, so zero can only mean the position is missing.
        double ratio = sPositionHeightRatios.get(position, 0.0);
        // if not yet done, generate and stash the height ratio for this position
        if (ratio == 0) {
            ratio = getRandomHeightRatio();
            sPositionHeightRatios.append(position, ratio);
        }
        return ratio;
    }

    private double getRandomHeightRatio() {
        return (mRandom.nextDouble() / 2.0) + 1.0; // height will be 1.0 - 1.5 the width
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Passing null lifts the limit again, so every grid position loads its image.
     */
    public void notLoadImage(Integer position) {
        notLoadPosition = position;
    }

    @Override
    public int getItemViewType(int position) {
        // The id is checked for null before it is compared with -1, because that comparison
        // unboxes the id.
        if (products.get(position).getId()==null) {
            return HEADER;
        } else if(products.get(position).getId()==-1) {
            return CATEGORY;
        } else {
            return  ITEM;
        }
    }
}
