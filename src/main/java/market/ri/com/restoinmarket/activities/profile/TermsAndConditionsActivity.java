package market.ri.com.restoinmarket.activities.profile;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ri.restoin.R;

import market.ri.com.restoinmarket.activities.BaseActivity;

/**
 * Shows the terms text. Leaving sets RESULT_OK, which ProvidersActivity needs to show its GDPR
 * dialog again.
 */
public class TermsAndConditionsActivity extends BaseActivity {
  @OnClick({R.id.back_icon})
  public void goBack() {
    setResult(RESULT_OK);
    myFinish();
  }

  @Override
  public void onBackPressed() {
    goBack();
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.terms_and_conditions);
    ButterKnife.bind(this);
  }
}
