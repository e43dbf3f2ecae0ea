package market.ri.com.restoinmarket.adapters.providers;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * CategoriesPagerAdapter extends the FragmentPagerAdapter to display one page per category title
 */
public class CategoriesPagerAdapter extends FragmentPagerAdapter {

    // Variables used on the inner custom adapter
    private Context mContext;
    private List<String> titles;

    /**
     * The constructor
     *
     * @param fm      - the fragment manager object
     * @param context - the context
     * @param titles  - the title headers
     */
    public CategoriesPagerAdapter(FragmentManager fm, Context context, List<String> titles) {
        super(fm);
        this.mContext = context;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Every page is a new empty Fragment; the titles only set the page count and tab labels.
        return new Fragment();
    }

    @Override
    public int getCount() {
        // Reads the list passed in, so it must be non-null; later changes to it show only after
        // notifyDataSetChanged.
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
