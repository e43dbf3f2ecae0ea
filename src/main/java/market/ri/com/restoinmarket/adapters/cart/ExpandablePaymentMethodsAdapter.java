/*
 * Feeds an ExpandableListView with payment methods as groups and saved credit cards as their
 * children, linking the two through a map keyed by each method's id. Group rows show the method
 * description and an arrow. Child rows show the masked last four digits, a card-brand icon, and a
 * check mark on the card stored as the last one used. Every click goes to the same
 * CategoryFilterListener as a string: fixed negative codes for group rows and the child position
 * for cards. Rows are reused through convertView, so each bind sets every property it shows again.
 */
package market.ri.com.restoinmarket.adapters.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ri.restoin.R;

import java.util.HashMap;
import java.util.List;

import market.ri.com.restoinmarket.adapters.providers.listeners.CategoryFilterListener;
import market.ri.com.restoinmarket.helper.ManageUserProfileHelper;
import market.ri.com.restoinmarket.networking.dao.config.PaymentMethodDAO;
import market.ri.com.restoinmarket.networking.dao.creditcard.CreditCardsDataDAO;

/**
 * Expandable View for see and select the payment method.
 *
 */
public class ExpandablePaymentMethodsAdapter extends BaseExpandableListAdapter {

    private Context context;

    private List<PaymentMethodDAO> listDataHeader;

    /**
     * Keyed by PaymentMethodDAO id, not by group position. A header without an entry has no
     * children.
     */
    private HashMap<Integer, List<CreditCardsDataDAO>> listDataChild;

    private final CategoryFilterListener listener;


    public ExpandablePaymentMethodsAdapter(Context context, List<PaymentMethodDAO> listDataHeader,
                                           HashMap<Integer, List<CreditCardsDataDAO>> listDataChild,
                                           CategoryFilterListener categoryFilterListener) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;
        listener = categoryFilterListener;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Looks up the card list by the header's id. A header without an entry would give null
        // here, but getChildrenCount reports 0 for it, so the list never asks for such children.
        return this.listDataChild.get(this.listDataHeader.get(groupPosition).getId()).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CreditCardsDataDAO card = (CreditCardsDataDAO) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.credit_card_item, null);
        }

        TextView cardNumber = (TextView) convertView.findViewById(R.id.card_number);
        ImageView cardImage = (ImageView) convertView.findViewById(R.id.card_image);
        ImageView checkImage = (ImageView) convertView.findViewById(R.id.selected_card);
        // Shows "**** " followed by the four digits, for example "**** 4242".
        cardNumber.setText("**** ".concat(card.getFourDigits()));

       /* SELECTS LAST DEFAULT CREDIT CARD*/
        if (ManageUserProfileHelper.getLastCard(context).equals(card.getId())) {
            checkImage.setVisibility(View.VISIBLE);
        } else {
            checkImage.setVisibility(View.INVISIBLE);
        }

        cardNumber.setText("**** ".concat(card.getFourDigits()));
        cardImage.setImageResource(getResourceImageOfCardType(card.getCreditCardTypes().getCredctType()));

        FrameLayout container = (FrameLayout) convertView.findViewById(R.id.container);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the child position is sent, as a decimal string, for example "2" for the
                // third card. The group position is not included.
                listener.onCategorySelected(Integer.toString(childPosition));
            }
        });
        return convertView;
    }

    private int getResourceImageOfCardType(String type) {
        // Starts at 0, so a brand name that matches no case below returns 0 instead of a drawable
        // id.
        int idImageResource = 0;
        // Matching is exact and case-sensitive on the brand text. A null type would throw
        // NullPointerException from the String switch.
        switch (type) {
            case "Visa":
                idImageResource = R.drawable.bt_visa;
                break;
            case "Master Card":
                idImageResource = R.drawable.bt_mastercard;
                break;
            case "American Express":
                idImageResource = R.drawable.bt_amex;
                break;
            case "Diners":
                idImageResource = R.drawable.bt_diners;
                break;
            case "Discover":
                idImageResource = R.drawable.bt_discover;
                break;
            case "Maestro":
                idImageResource = R.drawable.bt_maestro;
                break;
            case "JCB":
                idImageResource = R.drawable.bt_jcb;
                break;
        }
        return idImageResource;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<CreditCardsDataDAO> children = this.listDataChild.get(this.listDataHeader.get(groupPosition).getId());
        // A missing map entry counts as no children, so that group expands to nothing.
        return children == null ? 0 : children.size();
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
        final PaymentMethodDAO paymentMethodData = (PaymentMethodDAO) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.payment_methods_header_item, null);
        }
        final ImageView arrow = (ImageView) convertView.findViewById(R.id.arrow);
        // Headers with id 1 or 7 hide the arrow, and their click handler below sends a fixed code
        // instead of changing the arrow.
        if (paymentMethodData.getId() == 1 || paymentMethodData.getId() == 7) {
            arrow.setVisibility(View.GONE);
        } else {
            arrow.setVisibility(View.VISIBLE);
        }
        TextView lblListHeader = (TextView) convertView.findViewById(R.id.category_name);
        lblListHeader.setText(paymentMethodData.getDescription());

        final ExpandableListView expandableListView = (ExpandableListView) parent;
        RelativeLayout container = (RelativeLayout) convertView.findViewById(R.id.category_container);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (paymentMethodData.getId() == 1) {
                    listener.onCategorySelected("-999");
                } else if (paymentMethodData.getId() == 7) {
                    listener.onCategorySelected("-888");
                } else {
                    // isExpanded is the value captured when this row was last bound. An expanded
                    // row switches to the expand icon and a collapsed row to the collapse icon.
                    if (isExpanded) {
                        arrow.setImageResource(R.drawable.expand_grey);
                    } else {
                        arrow.setImageResource(R.drawable.collapse_grey);
                    }
                    // All other groups report "-2" whatever their id, so this value alone does not
                    // tell the listener which group was clicked.
                    listener.onCategorySelected("-2");
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they do not follow an item when the lists change.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
