package market.ri.com.restoinmarket.activities.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ri.restoin.R;

public class SignUpSecondStepActivity_ViewBinding implements Unbinder {
  private SignUpSecondStepActivity target;

  private View view7f0900de;

  private View view7f09005b;

  private View view7f09009b;

  @UiThread
  public SignUpSecondStepActivity_ViewBinding(SignUpSecondStepActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignUpSecondStepActivity_ViewBinding(final SignUpSecondStepActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_tag, "field 'title'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.surname = Utils.findRequiredViewAsType(source, R.id.surname, "field 'surname'", EditText.class);
    view = Utils.findRequiredView(source, R.id.phone_country_code, "field 'phoneCountryCode' and method 'pickCountry'");
    target.phoneCountryCode = Utils.castView(view, R.id.phone_country_code, "field 'phoneCountryCode'", TextView.class);
    view7f0900de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickCountry();
      }
    });
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.referal = Utils.findRequiredViewAsType(source, R.id.referal, "field 'referal'", EditText.class);
    target.flag = Utils.findRequiredViewAsType(source, R.id.flag, "field 'flag'", ImageView.class);
    target.doneImage = Utils.findRequiredViewAsType(source, R.id.done_image, "field 'doneImage'", ImageView.class);
    target.backImage = Utils.findRequiredViewAsType(source, R.id.back_image, "field 'backImage'", ImageView.class);
    target.terms = Utils.findRequiredViewAsType(source, R.id.terms, "field 'terms'", TextView.class);
    target.checkBoxNews = Utils.findRequiredViewAsType(source, R.id.checkBox_news, "field 'checkBoxNews'", AppCompatCheckBox.class);
    target.checkBoxTerms = Utils.findRequiredViewAsType(source, R.id.checkBox_terms, "field 'checkBoxTerms'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'goBack'");
    view7f09005b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.done_icon, "method 'doRegister'");
    view7f09009b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doRegister();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpSecondStepActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.name = null;
    target.surname = null;
    target.phoneCountryCode = null;
    target.phone = null;
    target.referal = null;
    target.flag = null;
    target.doneImage = null;
    target.backImage = null;
    target.terms = null;
    target.checkBoxNews = null;
    target.checkBoxTerms = null;

    view7f0900de.setOnClickListener(null);
    view7f0900de = null;
    view7f09005b.setOnClickListener(null);
    view7f09005b = null;
    view7f09009b.setOnClickListener(null);
    view7f09009b = null;
  }
}
