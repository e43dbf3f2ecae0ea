/*
 * Feeds a ViewPager one inflated layout per CustomPagerEnum value, in declaration order; the page
 * view itself serves as the key the pager keeps.
 */
package market.ri.com.restoinmarket.adapters.tour;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import market.ri.com.restoinmarket.activities.tour.CustomPagerEnum;

/**
 * Tour pages, one per CustomPagerEnum value, in its order.
 */
public class CustomPagerAdapter extends PagerAdapter {

    private Activity activity;

    public CustomPagerAdapter(Context context, Activity activity) {
        this.activity = activity;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        // Inflates without attaching so the page can be added explicitly; position is in range
        // because getCount uses the same values array length, so three values give positions 0 to
        // 2.
        View page = LayoutInflater.from(activity).inflate(CustomPagerEnum.values()[position].getLayoutResId(), collection, false);
        collection.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return CustomPagerEnum.values().length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
