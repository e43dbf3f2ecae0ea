/*
 * Connects CitiesBottomDialog's annotated fields and click methods to the views of its inflated
 * layout. The constructor looks up each view by id, casts it to the field's type, and attaches
 * DebouncingOnClickListener instances that forward taps to addAddressClicked,
 * addNewAddressClicked, onBackAddAddressClicked and onDeliverToMyLocationClicked. The four
 * clickable views are kept in fields so unbind can detach their listeners. unbind nulls the
 * target's view fields and may run only once.
 */
package market.ri.com.restoinmarket.activities.providers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ri.restoin.R;

public class CitiesBottomDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as released.
   */
  private CitiesBottomDialog target;

  private View view7f08003e;

  private View view7f080042;

  private View view7f08005f;

  private View view7f080177;

  @UiThread
  public CitiesBottomDialog_ViewBinding(final CitiesBottomDialog target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of the wrong type, makes the lookup fail with an error that names
    // the field.
    target.addressesList = Utils.findRequiredViewAsType(source, R.id.addresses, "field 'addressesList'", RecyclerView.class);
    target.noAddress = Utils.findRequiredViewAsType(source, R.id.no_address, "field 'noAddress'", TextView.class);
    target.addressDetails = Utils.findRequiredViewAsType(source, R.id.address_details, "field 'addressDetails'", LinearLayout.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.streetNumber = Utils.findRequiredViewAsType(source, R.id.street_number, "field 'streetNumber'", EditText.class);
    target.zipcodeEdit = Utils.findRequiredViewAsType(source, R.id.zipcode, "field 'zipcodeEdit'", EditText.class);
    target.extraInfo = Utils.findRequiredViewAsType(source, R.id.extra_info, "field 'extraInfo'", EditText.class);
    // add_address is both a field and a click target, so it is found once, cast for the field, and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.add_address, "field 'addAddress' and method 'addAddressClicked'");
    target.addAddress = Utils.castView(view, R.id.add_address, "field 'addAddress'", TextView.class);
    view7f08003e = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap does
    // not send two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addAddressClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_new_address, "field 'addNewAddress' and method 'addNewAddressClicked'");
    target.addNewAddress = Utils.castView(view, R.id.add_new_address, "field 'addNewAddress'", ViewGroup.class);
    view7f080042 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addNewAddressClicked();
      }
    });
    target.addAddressContainer = Utils.findRequiredViewAsType(source, R.id.addAddressContainer, "field 'addAddressContainer'", ViewGroup.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mainContainer'", ViewGroup.class);
    // backAddAddress and nearme have no field. Only their listeners are bound, and the clicked
    // view is passed on to onBackAddAddressClicked.
    view = Utils.findRequiredView(source, R.id.backAddAddress, "method 'onBackAddAddressClicked'");
    view7f08005f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackAddAddressClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.nearme, "method 'onDeliverToMyLocationClicked'");
    view7f080177 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDeliverToMyLocationClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CitiesBottomDialog target = this.target;
    // A second unbind throws IllegalStateException, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressesList = null;
    target.noAddress = null;
    target.addressDetails = null;
    target.address = null;
    target.name = null;
    target.streetNumber = null;
    target.zipcodeEdit = null;
    target.extraInfo = null;
    target.addAddress = null;
    target.addNewAddress = null;
    target.addAddressContainer = null;
    target.mainContainer = null;

    // The listeners are removed so the views no longer hold a reference to the fragment.
    view7f08003e.setOnClickListener(null);
    view7f08003e = null;
    view7f080042.setOnClickListener(null);
    view7f080042 = null;
    view7f08005f.setOnClickListener(null);
    view7f08005f = null;
    view7f080177.setOnClickListener(null);
    view7f080177 = null;
  }
}
