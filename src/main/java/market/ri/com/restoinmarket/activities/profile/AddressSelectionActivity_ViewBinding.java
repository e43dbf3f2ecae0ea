package market.ri.com.restoinmarket.activities.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ri.restoin.R;

public class AddressSelectionActivity_ViewBinding implements Unbinder {
  private AddressSelectionActivity target;

  private View view7f09004e;

  private View view7f09005c;

  private View view7f09009b;

  private View view7f090079;

  @UiThread
  public AddressSelectionActivity_ViewBinding(AddressSelectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressSelectionActivity_ViewBinding(final AddressSelectionActivity target, View source) {
    this.target = target;

    View view;
    target.streetNumber = Utils.findRequiredViewAsType(source, R.id.street_number, "field 'streetNumber'", EditText.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.zipcodeEdit = Utils.findRequiredViewAsType(source, R.id.zipcode, "field 'zipcodeEdit'", EditText.class);
    target.extraInfo = Utils.findRequiredViewAsType(source, R.id.extra_info, "field 'extraInfo'", EditText.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_address, "field 'addAddress' and method 'addAddress'");
    target.addAddress = Utils.castView(view, R.id.add_address, "field 'addAddress'", TextView.class);
    view7f09004e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_image, "field 'backImage' and method 'goBack'");
    target.backImage = Utils.castView(view, R.id.back_image, "field 'backImage'", ImageView.class);
    view7f09005c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title_tag, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.done_icon, "field 'done' and method 'doneAddress'");
    target.done = Utils.castView(view, R.id.done_icon, "field 'done'", ImageView.class);
    view7f09009b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doneAddress();
      }
    });
    target.searchContainer = Utils.findRequiredViewAsType(source, R.id.search_container, "field 'searchContainer'", LinearLayout.class);
    target.addressDetails = Utils.findRequiredViewAsType(source, R.id.address_details, "field 'addressDetails'", LinearLayout.class);
    target.marker = Utils.findRequiredViewAsType(source, R.id.marker, "field 'marker'", ImageView.class);
    target.suggestionsContainer = Utils.findRequiredViewAsType(source, R.id.suggestions, "field 'suggestionsContainer'", LinearLayout.class);
    target.suggestionsScroll = Utils.findRequiredViewAsType(source, R.id.suggestions_scroll, "field 'suggestionsScroll'", ScrollView.class);
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", EditText.class);
    view = Utils.findRequiredView(source, R.id.clear_search, "method 'clearSearch'");
    view7f090079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressSelectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.streetNumber = null;
    target.name = null;
    target.zipcodeEdit = null;
    target.extraInfo = null;
    target.address = null;
    target.addAddress = null;
    target.backImage = null;
    target.title = null;
    target.done = null;
    target.searchContainer = null;
    target.addressDetails = null;
    target.marker = null;
    target.suggestionsContainer = null;
    target.suggestionsScroll = null;
    target.searchBar = null;

    view7f09004e.setOnClickListener(null);
    view7f09004e = null;
    view7f09005c.setOnClickListener(null);
    view7f09005c = null;
    view7f09009b.setOnClickListener(null);
    view7f09009b = null;
    view7f090079.setOnClickListener(null);
    view7f090079 = null;
  }
}
