/*
 * Builds a row of text tabs from a ViewPager's page titles and draws an underline beneath the
 * selected one. A private page-change listener feeds each position and scroll fraction into
 * moveIndicator. moveIndicator stores them, scrolls so the tab sits centred, and requests a
 * redraw. dispatchDraw then paints the underline over the tabs, shifted towards the next tab by
 * the stored fraction. setDistributeEvenly only takes effect if called before setViewPager,
 * because the layout params are fixed while the tabs are built.
 */
package market.ri.com.restoinmarket.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Scrollable strip with one tab per page title of a ViewPager. A line under the selected tab
 * follows the pager, and the strip scrolls to keep that tab centred.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the indicator colour for the tab at a position.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    /**
     * This is the scroll view's only child, with one TextView per page in page order, so a child
     * index equals a page position.
     */
    private final LinearLayout tabStrip;
    private final Paint indicatorPaint = new Paint();
    /**
     * The underline height (3 dp) and tab padding (16 dp) are converted to pixels once, with the
     * density at construction.
     */
    private final int indicatorHeight;
    private final int tabPadding;
    private TabColorizer tabColorizer;
    private boolean distributeEvenly;
    private ViewPager viewPager;
    /**
     * These are the position and fraction last given to moveIndicator, and dispatchDraw reads them
     * to place the underline.
     */
    private int selectedPosition;
    private float selectionOffset;
    /**
     * This mirrors the pager's scroll state so onPageSelected can tell a jump without scrolling
     * from a swipe.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            moveIndicator(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            // Without a drag or smooth scroll no onPageScrolled follows, so the jump is shown here.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                moveIndicator(position, 0);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }
    };

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip to the full width when the tabs are narrower, which
        // equal distribution relies on.
        setFillViewport(true);
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (3 * density);
        tabPadding = (int) (16 * density);
        tabStrip = new LinearLayout(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * When true the tabs share the strip's width equally; call before setViewPager.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        this.tabColorizer = tabColorizer;
        invalidate();
    }

    /**
     * Builds one tab per page title of the pager's adapter; tapping a tab selects its page.
     */
    public void setViewPager(final ViewPager viewPager) {
        // Unregistering from an earlier pager stops its scrolling from moving this indicator after
        // a switch.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        tabStrip.removeAllViews();
        viewPager.addOnPageChangeListener(pageChangeListener);
        PagerAdapter adapter = viewPager.getAdapter();
        // The pager must already have its adapter, since the tab count and titles are read from it
        // here.
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(tabPadding, tabPadding / 2, tabPadding, tabPadding / 2);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // In even mode every tab gets width 0 and weight 1, so they split the strip equally;
            // otherwise each tab wraps its title.
            tabStrip.addView(tab, distributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Puts the underline on the page the pager already shows.
        moveIndicator(viewPager.getCurrentItem(), 0);
    }

    private void moveIndicator(int position, float offset) {
        selectedPosition = position;
        selectionOffset = offset;
        View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            // The scroll target centres the tab, moved by the part of its width already scrolled
            // past. A tab at left 200 and width 100, with offset 0.5 in a 300 px view, scrolls to
            // 200 + 50 - 100 = 150.
            scrollTo(tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // getChildAt returns null for a position with no tab, for example before tabs are built,
        // and then no underline is drawn.
        View tab = tabStrip.getChildAt(selectedPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabStrip.getChildAt(selectedPosition + 1);
        // Between pages both edges move linearly towards the next tab. Offset 0.25 from a tab
        // spanning 0–100 towards one spanning 100–180 gives 25–120.
        if (next != null && selectionOffset > 0) {
            left += selectionOffset * (next.getLeft() - left);
            right += selectionOffset * (next.getRight() - right);
        }
        // Without a colorizer the paint keeps the colour it last had, which is black until one is
        // set.
        if (tabColorizer != null) {
            indicatorPaint.setColor(tabColorizer.getIndicatorColor(selectedPosition));
        }
        // Tab coordinates are relative to the strip, so the strip's left is added. The bar fills
        // the bottom indicatorHeight pixels of this view.
        canvas.drawRect(tabStrip.getLeft() + left, getHeight() - indicatorHeight,
                tabStrip.getLeft() + right, getHeight(), indicatorPaint);
    }
}
