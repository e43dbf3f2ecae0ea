/*
 * Runs a one-time paged introduction and then hands off to ProvidersActivity. onCreate reads a
 * private "tour" flag. On first run it binds the tour layout, sets up the pager with setViews and
 * clears the flag; otherwise it goes straight to goProviders. Tapping the tour text advances one
 * page, and on the last page it calls goProviders, which starts the providers screen and finishes
 * this one. While the user pages, the selection listener keeps the title and the tap label in step
 * with the pager.
 */
package market.ri.com.restoinmarket.activities.tour;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ri.restoin.R;

import market.ri.com.restoinmarket.activities.BaseActivity;
import market.ri.com.restoinmarket.activities.providers.ProvidersActivity;
import market.ri.com.restoinmarket.adapters.tour.CustomPagerAdapter;
import market.ri.com.restoinmarket.customviews.CirclePageIndicator;
import market.ri.com.restoinmarket.customviews.WrapContentHeightViewPager;

/**
 * Tour screen, shown only until it has been seen once.
 *
 */
public class TourActivity extends BaseActivity {

    @BindView(R.id.pager)
    WrapContentHeightViewPager pager;
    @BindView(R.id.indicator)
    CirclePageIndicator indicator;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tour_text)
    TextView tourText;

    @OnClick(R.id.tour_text)
    public void next() {
        // Index 4 is the fifth page, the last one the title switch below handles, so a tap there
        // leaves the tour instead of paging.
        if (pager.getCurrentItem() != 4) {
            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
        } else {
            goProviders();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = getSharedPreferences("tour", Context.MODE_PRIVATE);
        // A missing key defaults to true, so the tour appears when nothing has been stored yet
        // under this preferences file.
        if (preferences.getBoolean("tour", true)) {
            setContentView(R.layout.tour);
            ButterKnife.bind(this);
            setViews();
            // The flag is cleared as soon as the tour is shown, not when it is finished, so
            // leaving midway still skips the tour on the next launch. apply writes the change
            // asynchronously.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("tour", false);
            editor.apply();
        } else {
            goProviders();
        }
    }

    private void goProviders() {
        startActivity(new Intent(this, ProvidersActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // finish removes this activity from the back stack, so Back from the providers screen does
        // not return to the tour.
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void setViews() {
        pager.setAdapter(new CustomPagerAdapter(this, TourActivity.this));
        // Keeps one page on each side of the current page alive.
        pager.setOffscreenPageLimit(1);
        indicator.setViewPager(pager);
        // The first page's title is set here. The listener below only handles selections made
        // after this point.
        title.setText(R.string.tour_one_text);
        // The listener is registered on the indicator, which was bound to the pager just above.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        title.setText(R.string.tour_one_text);
                        tourText.setText(TourActivity.this.getString(R.string.tour_next_tag));
                        break;
                    case 1:
                        title.setText(R.string.tour_two_text);
                        tourText.setText(TourActivity.this.getString(R.string.tour_next_tag));
                        break;
                    case 2:
                        title.setText(R.string.tour_three_text);
                        tourText.setText(TourActivity.this.getString(R.string.tour_next_tag));
                        break;
                    case 3:
                        title.setText(R.string.tour_four_text);
                        tourText.setText(TourActivity.this.getString(R.string.tour_next_tag));
                        break;
                    case 4:
                        title.setText(R.string.tour_five_text);
                        // Only the last page shows the start label, and every earlier page shows
                        // the next label.
                        tourText.setText(TourActivity.this.getString(R.string.tour_start_tag));
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
