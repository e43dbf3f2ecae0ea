package market.ri.com.restoinmarket.activities.tour;

import com.ri.restoin.R;

/**
 * Class to custom the pagers.
 *
 */
public enum CustomPagerEnum {

    /**
     * One tour state.
     */
    ONE(R.layout.tour_one),
    /**
     * Two tour state.
     */
    TWO(R.layout.tour_two),
    /**
     * Three tour state.
     */
    THREE(R.layout.tour_three),
    /**
     * Four tour state.
     */
    FOUR(R.layout.tour_four),
    /**
     * Five tour state.
     */
    FIVE(R.layout.tour_five);

    /**
     * Layout shown for this page; the adapter inflates it.
     */
    private int mLayoutResId;

    /**
     * TourActivity treats index 4 as the last page, so adding or removing a constant means
     * changing that 4 and its title switch as well.
     */
    CustomPagerEnum(int layoutResId) {
        mLayoutResId = layoutResId;
    }

    public int getLayoutResId() {
        return mLayoutResId;
    }

}
