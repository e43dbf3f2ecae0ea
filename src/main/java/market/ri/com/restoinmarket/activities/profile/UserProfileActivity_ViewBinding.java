/*
 * Connects UserProfileActivity to its layout. The constructor looks up each view in source, casts
 * it into the matching activity field and installs listeners that call the activity's handler
 * methods: DebouncingOnClickListener for clicks and OnCheckedChangeListener for the two
 * checkboxes. Each view that gets a listener is also kept in a field, so unbind can detach every
 * listener and null every field. Calling unbind a second time throws IllegalStateException.
 */
package market.ri.com.restoinmarket.activities.profile;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ri.restoin.R;

public class UserProfileActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null until unbind and also serves as the flag that binding is still active.
   */
  private UserProfileActivity target;

  /**
   * Views that got a listener are held only so that unbind can remove those listeners.
   */
  private View view2131231380;

  private View view2131231115;

  private View view2131231292;

  private View view2131230956;

  private View view2131231006;

  private View view2131230844;

  private View view2131230961;

  private View view2131230816;

  private View view2131230787;

  private View view2131230845;

  private View view2131231059;

  private View view2131231227;

  @UiThread
  public UserProfileActivity_ViewBinding(UserProfileActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserProfileActivity_ViewBinding(final UserProfileActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error message when the view is missing or has a
    // different type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_tag, "field 'title'", TextView.class);
    // A single lookup serves both the field and its click method, and castView then checks the
    // type.
    view = Utils.findRequiredView(source, R.id.user_photo, "field 'userPhoto' and method 'userPhoto'");
    target.userPhoto = Utils.castView(view, R.id.user_photo, "field 'userPhoto'", ImageView.class);
    view2131231380 = view;
    // Debouncing ignores rapid repeat clicks, so a double tap does not run a handler such as
    // goBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userPhoto();
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.surname = Utils.findRequiredViewAsType(source, R.id.surname, "field 'surname'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.offers_check, "field 'offers' and method 'checkOffers'");
    target.offers = Utils.castView(view, R.id.offers_check, "field 'offers'", CheckBox.class);
    view2131231115 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Only the new checked state is passed on; the button argument is dropped.
        target.checkOffers(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.sms_check, "field 'sms' and method 'checkSMS'");
    target.sms = Utils.castView(view, R.id.sms_check, "field 'sms'", CheckBox.class);
    view2131231292 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.checkSMS(p1);
      }
    });
    target.layoutPicker = Utils.findRequiredViewAsType(source, R.id.layout_image_picker, "field 'layoutPicker'", LinearLayout.class);
    target.layoutLogout = Utils.findRequiredViewAsType(source, R.id.layout_logout, "field 'layoutLogout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.disconnect, "field 'logout' and method 'disconnect'");
    target.logout = Utils.castView(view, R.id.disconnect, "field 'logout'", Button.class);
    view2131230956 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.disconnect();
      }
    });
    target.backImage = Utils.findRequiredViewAsType(source, R.id.back_image, "field 'backImage'", ImageView.class);
    target.terms = Utils.findRequiredViewAsType(source, R.id.terms, "field 'terms'", TextView.class);
    // Views bound only for a method get a listener but no field in the activity.
    view = Utils.findRequiredView(source, R.id.gallery, "method 'showGallery'");
    view2131231006 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showGallery();
      }
    });
    view = Utils.findRequiredView(source, R.id.camera, "method 'showCamera'");
    view2131230844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCamera();
      }
    });
    // The done and back icons both reach updateProfile through the activity's own methods.
    view = Utils.findRequiredView(source, R.id.done_icon, "method 'done'");
    view2131230961 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.done();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'goBack'");
    view2131230816 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_photo_tag, "method 'addPhoto'");
    view2131230787 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    view2131230845 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "method 'logout'");
    view2131231059 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    // A click on the root container closes whichever bottom panel is open.
    view = Utils.findRequiredView(source, R.id.root_container, "method 'hideOptions'");
    view2131231227 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideOptions();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProfileActivity target = this.target;
    // On a second call target is already null, so unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that the check above catches any later call.
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.title = null;
    target.userPhoto = null;
    target.name = null;
    target.surname = null;
    target.email = null;
    target.phone = null;
    target.offers = null;
    target.sms = null;
    target.layoutPicker = null;
    target.layoutLogout = null;
    target.logout = null;
    target.backImage = null;
    target.terms = null;

    // Each listener is removed before its view reference is dropped, because the listeners hold
    // the activity as target.
    view2131231380.setOnClickListener(null);
    view2131231380 = null;
    ((CompoundButton) view2131231115).setOnCheckedChangeListener(null);
    view2131231115 = null;
    ((CompoundButton) view2131231292).setOnCheckedChangeListener(null);
    view2131231292 = null;
    view2131230956.setOnClickListener(null);
    view2131230956 = null;
    view2131231006.setOnClickListener(null);
    view2131231006 = null;
    view2131230844.setOnClickListener(null);
    view2131230844 = null;
    view2131230961.setOnClickListener(null);
    view2131230961 = null;
    view2131230816.setOnClickListener(null);
    view2131230816 = null;
    view2131230787.setOnClickListener(null);
    view2131230787 = null;
    view2131230845.setOnClickListener(null);
    view2131230845 = null;
    view2131231059.setOnClickListener(null);
    view2131231059 = null;
    view2131231227.setOnClickListener(null);
    view2131231227 = null;
  }
}
