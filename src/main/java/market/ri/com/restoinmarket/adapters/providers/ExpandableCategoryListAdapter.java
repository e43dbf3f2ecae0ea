package market.ri.com.restoinmarket.adapters.providers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ri.restoin.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

import market.ri.com.restoinmarket.adapters.providers.listeners.CategoryFilterListener;
import market.ri.com.restoinmarket.networking.dao.market.MarketDataDAO;
import market.ri.com.restoinmarket.networking.dao.market.MarketSubcategoryDAO;

/**
 * Expandable list view adapter to show the categories on a tree structure
 */
@SuppressLint("InflateParams")
public class ExpandableCategoryListAdapter extends BaseExpandableListAdapter {

    // Variables used to stablish the adapter
    private Context context;
    private List<MarketDataDAO> listDataHeader; // header categories
    // child data: subcategories keyed by the id of their header category
    private HashMap<Integer, List<MarketSubcategoryDAO>> listDataChild;

    // Listener to notify the activity when a category is selected
    private final CategoryFilterListener listener;

    /**
     * Every header id must be a key of listChildData, because child lookups by that id do not
     * check for a missing entry.
     */
    public ExpandableCategoryListAdapter(Context context, List<MarketDataDAO> listDataHeader,
                                         HashMap<Integer, List<MarketSubcategoryDAO>> listChildData, CategoryFilterListener listener) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listChildData;
        this.listener = listener;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Children are found by the header's id, not its position; a header with no map entry
        // throws NullPointerException here.
        return this.listDataChild.get(this.listDataHeader.get(groupPosition).getId()).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final MarketSubcategoryDAO marketSubcategory = (MarketSubcategoryDAO) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the root's layout_* attributes are ignored; the
            // class-level SuppressLint silences that lint warning.
            convertView = infalInflater.inflate(R.layout.provider_category_filter_list_item, null);
        }

        // Get the subviews
        TextView categoryName = (TextView) convertView.findViewById(R.id.category_name);

        // Now we set the values of the subviews
        String label = "";
        // A null label becomes empty so the concat below cannot throw.
        if (marketSubcategory.getLabel() != null) {
            label = marketSubcategory.getLabel();
        }

        // Check if the number of providers has any providers
        if (marketSubcategory.getNumProviders() != null && marketSubcategory.getNumProviders() > 0) {
            // A label Bread with 3 providers reads Bread  (3), with two spaces; headers use one.
            label = label.concat("  (").concat(Integer.toString(marketSubcategory.getNumProviders())).concat(")");
        }

        // Set the label
        categoryName.setText(label);

        // Get the container
        RelativeLayout container = (RelativeLayout) convertView.findViewById(R.id.category_container);

        // Set the listener into the container
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCategorySelected(Integer.toString(marketSubcategory.getId()));
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.listDataChild.get(this.listDataHeader.get(groupPosition).getId()).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        final MarketDataDAO marketData = (MarketDataDAO) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.provider_category_filter_header_item, null);
        }

        // Get the arrow
        // Show it only when the category has subcategories
        final ImageView arrow = (ImageView) convertView.findViewById(R.id.arrow);
        // Arrow and clicks go by getSubcategories(), while the shown children come from
        // listDataChild, so both must list the same subcategories.
        if (marketData.getSubcategories().size() == 0) {
            arrow.setVisibility(View.GONE);
        } else {
            arrow.setVisibility(View.VISIBLE);
        }

        // Get the subviews
        TextView categoryName = (TextView) convertView.findViewById(R.id.category_name);

        // Now we set the values of the subviews
        String label = marketData.getLabel();

        // Check if the number of providers has any providers
        if (marketData.getNumProviders() != null && marketData.getNumProviders() > 0) {
            // The header label must be non-null here; Fruit with 12 providers reads Fruit (12).
            label = label.concat(" (").concat(Integer.toString(marketData.getNumProviders())).concat(")");
        }

        // Set the label
        categoryName.setText(label);

        // Get the category icon
        ImageView categoryIcon = (ImageView) convertView.findViewById(R.id.category_icon);
        // A recycled icon view gets a new Picasso request, which replaces any earlier load into
        // that view.
        Picasso.with(this.context).load(marketData.getIconUrl()).into(categoryIcon);

        // Get the reference to the expandable list view
        final ExpandableListView mExpandableListView = (ExpandableListView) parent;

        // Get the container
        RelativeLayout container = (RelativeLayout) convertView.findViewById(R.id.category_container);

        // Set the listener into the container
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check if the group has any children
                if (marketData.getSubcategories().size() == 0) {
                    // A header without subcategories is selected directly, like a child.
                    listener.onCategorySelected(Integer.toString(marketData.getId()));
                } else {
                    // isExpanded is the state when this view was bound, and the arrow image
                    // changes only here, not on bind.
                    if (isExpanded) {
                        mExpandableListView.collapseGroup(groupPosition);
                        arrow.setImageResource(R.drawable.expand_grey);
                    } else {
                        mExpandableListView.expandGroup(groupPosition);
                        arrow.setImageResource(R.drawable.collapse_grey);
                    }
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they are not stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
