/*
 * Drives a WheelView of the numbers 0 to 9 with five visible rows through synthetic touches and
 * setCurrentItem, recording what its scrolling listener hears.
 */
package com.lanvatia.datepicker.wheelview;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import com.lanvatia.datepicker.wheelview.adapter.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    private WheelView wheel;
    private float rowHeight;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void layOutWheel() {
        wheel = new WheelView(RuntimeEnvironment.getApplication(), null);
        wheel.setViewAdapter(new NumericWheelAdapter(RuntimeEnvironment.getApplication(), 0, 9, "%d"));
        wheel.setVisibleItems(5);
        // An exact 300-pixel width and an unspecified height make the measured height five rows.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, 300, wheel.getMeasuredHeight());
        // The row height is read back from the laid-out height rather than from the adapter.
        rowHeight = wheel.getHeight() / 5f;
        wheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                heard.add("started");
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                heard.add("finished at " + wheel.getCurrentItem());
            }
        });
    }

    private void drag(float rows) {
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 100 - rows * rowHeight, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 100 - rows * rowHeight, 0));
    }

    @Test
    public void dragSettlesOnNearestItemAndStopsAtTheEnds() {
        // From item 0, 1.6 rows round to 2, leaving 0.4 of a row to glide back. The next
        // ACTION_DOWN ends that glide, and 0.4 rows back rounds to 0, so item 2 stays.
        drag(1.6f);
        drag(-0.4f);
        assertEquals("[started, finished at 2, started, finished at 2]", heard.toString());

        // Thirty rows are clamped to the last item, because the wheel is not cyclic.
        drag(30);
        assertEquals(9, wheel.getCurrentItem());
        drag(-30);
        assertEquals(0, wheel.getCurrentItem());
    }

    @Test
    public void indexOutsideItemsIsIgnoredUnlessCyclic() {
        wheel.setCurrentItem(4);
        wheel.setCurrentItem(-2000);
        // Out-of-range indexes are ignored even when the change is animated.
        wheel.setCurrentItem(10, true);
        assertEquals(4, wheel.getCurrentItem());

        wheel.setCyclic(true);
        // Once cyclic, -1 counts round: (-1 % 10 + 10) % 10 = 9.
        wheel.setCurrentItem(-1);
        assertEquals(9, wheel.getCurrentItem());
        // Two rows past 9 wrap to (9 + 2) % 10 = 1.
        drag(2);
        assertEquals(1, wheel.getCurrentItem());
    }
}
