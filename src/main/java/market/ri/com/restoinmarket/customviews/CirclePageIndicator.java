/*
 * Draws one dot per adapter page of a ViewPager, evenly spaced and centred across the width, then
 * a second dot in the fill paint at the current page plus the scroll fraction, so it slides
 * between dots during a swipe. Nothing is drawn until setViewPager has registered this view as the
 * pager's page-change listener and copied its current item. Each scroll callback updates
 * currentPage, pageOffset or scrollState and redraws. It then forwards the call to the optional
 * listener set through setOnPageChangeListener.
 */
package market.ri.com.restoinmarket.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ri.restoin.R;

/**
 * Row of dots, one per page of a ViewPager, with a filled dot that follows the current page.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;
    private float pageOffset;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 4 dp in pixels. At density 2 it is 8 px, so each dot is 16 px wide.
        radius = 4 * getResources().getDisplayMetrics().density;
        pagePaint.setColor(getResources().getColor(R.color.medium_grey));
        fillPaint.setColor(getResources().getColor(R.color.magenta_color));
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    /**
     * The pager's page changes are passed on to this listener.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the dot diameter plus the vertical padding plus one pixel, so radius 8
        // with no padding asks for 17 px. resolveSize lets the parent's spec cap or replace that.
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom() + 1;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
        if (count == 0) {
            return;
        }
        float spacing = 3 * radius;
        // Dot centres are three radii apart and the whole row is centred. With width 300, 4 pages
        // and spacing 24, the first centre is at (300 - 72) / 2 = 114.
        float startX = (getWidth() - (count - 1) * spacing) / 2f;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * spacing, centerY, radius, pagePaint);
        }
        // The filled dot is drawn last so it covers the page dot beneath it. Page 1 with offset
        // 0.5 puts it halfway between the second and third dots.
        canvas.drawCircle(startX + (currentPage + pageOffset) * spacing, centerY, radius, fillPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // During a drag or settle, onPageScrolled already moves the dot, and resetting the offset
        // here would make it jump ahead. Only an idle selection, such as a programmatic jump, is
        // applied directly.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position;
            pageOffset = 0;
            invalidate();
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
