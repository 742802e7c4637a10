/*
 * Builds one TextView per adapter page inside a private LinearLayout strip hosted by a horizontal
 * scroll view, and paints the indicator in the strip's own onDraw. setViewPager wires each tab's
 * click to setCurrentItem and adds a page listener that copies the pager's scroll position and
 * fraction into the strip and invalidates it, so the bar slides between tabs during a swipe.
 * setDistributeEvenly has to be called before setViewPager, because it only affects the layout
 * params chosen while the tabs are built.
 */
package zalnovan.fastcharging.tubebatterysaver.batteryoptimize;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip of tabs over a ViewPager, one per page titled by getPageTitle. A tap selects that page;
 * the indicator under the selected tab takes the colorizer's colour and follows the pager.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * onDraw asks for a colour on every draw, passing the strip's current left-hand page position.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private final TabStrip tabStrip;
    private boolean distributeEvenly;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip to the scroll view's width when the tabs are narrower,
        // which lets weighted tabs share the whole width.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.colorizer = tabColorizer;
        tabStrip.invalidate();
    }

    public void setViewPager(final ViewPager viewPager) {
        // Removes tabs from an earlier call so pages are not listed twice.
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied to a final local so each click listener captures its own index rather than
            // the loop counter.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextColor(Color.WHITE);
            tab.setGravity(Gravity.CENTER);
            int padding = (int) (14 * density);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            if (distributeEvenly) {
                // Zero width with weight 1 gives every tab an equal share, e.g. two tabs in a 720
                // px strip get 360 px each.
                tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            } else {
                tabStrip.addView(tab);
            }
        }
        tabStrip.position = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the page at the left edge and positionOffset runs from 0 to 1 toward
                // the next page; halfway from tab 0 to tab 1 gives position 0 and offset 0.5.
                tabStrip.position = position;
                tabStrip.offset = positionOffset;
                tabStrip.invalidate();
            }
        });
    }

    private static class TabStrip extends LinearLayout {
        private final Paint paint = new Paint();
        private final int thickness;
        TabColorizer colorizer;
        int position;
        float offset;

        TabStrip(Context context) {
            super(context);
            // A LinearLayout normally skips its own onDraw, so this is needed for the indicator to
            // be painted at all.
            setWillNotDraw(false);
            thickness = (int) (3 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (getChildCount() == 0) {
                return;
            }
            View tab = getChildAt(position);
            float left = tab.getLeft();
            float right = tab.getRight();
            // Both edges move toward the next tab: with tab 0 at 0–200 and tab 1 at 200–500, an
            // offset of 0.5 gives 100–350. The last tab has no next one, so its edges stay put.
            if (offset > 0 && position < getChildCount() - 1) {
                View next = getChildAt(position + 1);
                left += offset * (next.getLeft() - left);
                right += offset * (next.getRight() - right);
            }
            paint.setColor(colorizer != null ? colorizer.getIndicatorColor(position) : Color.WHITE);
            canvas.drawRect(left, getHeight() - thickness, right, getHeight(), paint);
        }
    }
}
