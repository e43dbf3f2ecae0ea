/*
 * Gives subclassing activities paired slide animations: transitionTo slides the new screen in from
 * the right, and myFinish closes the current one while sliding it back out to the right.
 */
package market.ri.com.restoinmarket.activities;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.ri.restoin.R;

public class BaseActivity extends AppCompatActivity {

    public void transitionTo(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void myFinish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
