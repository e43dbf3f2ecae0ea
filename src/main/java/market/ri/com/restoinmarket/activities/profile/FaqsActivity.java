/*
 * A screen that shows the FAQ layout and has one action: the back icon, which closes it once
 * ButterKnife.bind has wired the click.
 */
package market.ri.com.restoinmarket.activities.profile;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ri.restoin.R;

import market.ri.com.restoinmarket.activities.BaseActivity;

public class FaqsActivity extends BaseActivity {
  @OnClick({R.id.back_icon})
  public void goBack() {
    myFinish();
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.faqs);
    ButterKnife.bind(this);
  }
}
