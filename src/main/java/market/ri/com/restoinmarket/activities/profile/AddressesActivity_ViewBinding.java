/*
 * Connects the address screen's layout to AddressesActivity. Each required view is looked up under
 * the given root, cast to its field type and stored on the activity. Three views get debounced
 * click listeners that call goAddAddress, addAddressClicked and goBack. unbind reverses this by
 * nulling every field and removing the listeners, and it may run only once, because a second call
 * throws. A missing or wrongly typed view makes the constructor fail during lookup.
 */
package market.ri.com.restoinmarket.activities.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ri.restoin.R;

public class AddressesActivity_ViewBinding implements Unbinder {
  private AddressesActivity target;

  /**
   * Each view field here keeps one clickable view so that unbind can remove its listener. add_icon
   * and add_address are also stored as activity fields, while back_icon is kept only here.
   */
  private View view7f080040;

  private View view7f08003e;

  private View view7f080060;

  @UiThread
  public AddressesActivity_ViewBinding(AddressesActivity addressesActivity) {
    // The window's decor view is used as the root, so the activity's content view must already be
    // set or the required lookups fail.
    this(addressesActivity, addressesActivity.getWindow().getDecorView());
  }

  @UiThread
  public AddressesActivity_ViewBinding(final AddressesActivity addressesActivity, View view) {
    this.target = addressesActivity;
    addressesActivity.addressesList = Utils.findRequiredViewAsType(view, R.id.addresses, "field 'addressesList'", RecyclerView.class);
    addressesActivity.noAddress = Utils.findRequiredViewAsType(view, R.id.no_address, "field 'noAddress'", TextView.class);
    // The view is looked up once as a plain View so that the same object serves both the cast into
    // addIcon and the click listener.
    View addIconView = Utils.findRequiredView(view, R.id.add_icon, "field 'addIcon' and method 'goAddAddress'");
    addressesActivity.addIcon = Utils.castView(addIconView, R.id.add_icon, "field 'addIcon'", FrameLayout.class);
    this.view7f080040 = addIconView;
    // The debouncing listener drops a click that arrives right after another, so a double tap does
    // not run goAddAddress twice.
    addIconView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        addressesActivity.goAddAddress();
      }
    });
    addressesActivity.addImage = Utils.findRequiredViewAsType(view, R.id.add_image, "field 'addImage'", ImageView.class);
    addressesActivity.backImage = Utils.findRequiredViewAsType(view, R.id.back_image, "field 'backImage'", ImageView.class);
    addressesActivity.addressDetails = Utils.findRequiredViewAsType(view, R.id.address_details, "field 'addressDetails'", LinearLayout.class);
    addressesActivity.address = Utils.findRequiredViewAsType(view, R.id.address, "field 'address'", TextView.class);
    addressesActivity.name = Utils.findRequiredViewAsType(view, R.id.name, "field 'name'", EditText.class);
    addressesActivity.streetNumber = Utils.findRequiredViewAsType(view, R.id.street_number, "field 'streetNumber'", EditText.class);
    addressesActivity.zipcodeEdit = Utils.findRequiredViewAsType(view, R.id.zipcode, "field 'zipcodeEdit'", EditText.class);
    addressesActivity.extraInfo = Utils.findRequiredViewAsType(view, R.id.extra_info, "field 'extraInfo'", EditText.class);
    addressesActivity.title = Utils.findRequiredViewAsType(view, R.id.title_tag, "field 'title'", TextView.class);
    View addAddressView = Utils.findRequiredView(view, R.id.add_address, "field 'addAddress' and method 'addAddressClicked'");
    addressesActivity.addAddress = Utils.castView(addAddressView, R.id.add_address, "field 'addAddress'", TextView.class);
    this.view7f08003e = addAddressView;
    addAddressView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        addressesActivity.addAddressClicked();
      }
    });
    // back_icon has no activity field; only its goBack listener is attached.
    View backIconView = Utils.findRequiredView(view, R.id.back_icon, "method 'goBack'");
    this.view7f080060 = backIconView;
    backIconView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        addressesActivity.goBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressesActivity addressesActivity = this.target;
    // A non-null target marks the bindings as live. Clearing it first means a second call reaches
    // the exception below.
    if (addressesActivity != null) {
      this.target = null;
      addressesActivity.addressesList = null;
      addressesActivity.noAddress = null;
      addressesActivity.addIcon = null;
      addressesActivity.addImage = null;
      addressesActivity.backImage = null;
      addressesActivity.addressDetails = null;
      addressesActivity.address = null;
      addressesActivity.name = null;
      addressesActivity.streetNumber = null;
      addressesActivity.zipcodeEdit = null;
      addressesActivity.extraInfo = null;
      addressesActivity.title = null;
      addressesActivity.addAddress = null;
      // Listeners are removed as well as references, since each anonymous listener holds the
      // activity and would keep it reachable from its view.
      this.view7f080040.setOnClickListener(null);
      this.view7f080040 = null;
      this.view7f08003e.setOnClickListener(null);
      this.view7f08003e = null;
      this.view7f080060.setOnClickListener(null);
      this.view7f080060 = null;
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
