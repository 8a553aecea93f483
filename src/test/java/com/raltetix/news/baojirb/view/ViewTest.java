/*
 * Robolectric tests for two custom views: LoadPopWindow must show its title with the upload
 * percent hidden, and ViewPagerFixed must survive a move event that lacks the pointer that went
 * down. The nested shadow makes pointer-index errors look as they do on a device, so the plain
 * ViewPager fails in the way ViewPagerFixed must avoid.
 */
package com.raltetix.news.baojirb.view;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltetix.news.baojirb.R;
import com.raltetix.news.baojirb.activity.TransactionMainTabAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMotionEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ViewTest {

    @Test
    public void loadPopWindowShowsTitleWithoutPercent() {
        // setup() drives the activity through its lifecycle, so its decor view exists to anchor
        // the popup.
        Activity activity = Robolectric.buildActivity(TransactionMainTabAct.class).setup().get();

        // showPop returns the window it opened, so the test can inspect its content view.
        PopupWindow window = new LoadPopWindow(activity, activity.getWindow().getDecorView(), "Loading").showPop();

        assertTrue(window.isShowing());
        View view = window.getContentView();
        assertEquals("Loading", ((TextView) view.findViewById(R.id.content)).getText().toString());
        // Only a title is passed, so the percent view is expected to be GONE.
        assertEquals(View.GONE, view.findViewById(R.id.uploadPercent).getVisibility());
    }

    /** On a device a pointer index out of range throws IllegalArgumentException; Robolectric throws IllegalStateException. */
    @Implements(MotionEvent.class)
    public static class DeviceMotionEvent extends ShadowMotionEvent {
        @Implementation
        protected static float nativeGetAxisValue(long pointer, int axis, int pointerIndex, int historyPos) {
            try {
                // Delegates to Robolectric's lookup and only converts the exception type, keeping
                // the message.
                return ShadowMotionEvent.nativeGetAxisValue(pointer, axis, pointerIndex, historyPos);
            } catch (IllegalStateException e) {
                throw new IllegalArgumentException(e.getMessage());
            }
        }
    }

    /**
     * Both pagers in this test run under the device-like shadow.
     */
    @Test
    @Config(shadows = DeviceMotionEvent.class)
    public void viewPagerFixedSwallowsAMoveWithALostPointer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties pointer = new MotionEvent.PointerProperties();
        // Id 5 differs from the single pointer (id 0) in the move event.
        pointer.id = 5;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        // One pointer, with unit x/y precision and all other flags zero.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1,
                new MotionEvent.PointerProperties[]{pointer}, new MotionEvent.PointerCoords[]{coords}, 0, 0, 1, 1, 0, 0, 0, 0);
        // pointer 5 went down, the move only knows pointer 0
        MotionEvent move = MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 50, 0, 0);

        ViewPager plain = new ViewPager(activity);
        plain.onInterceptTouchEvent(down);
        // The stock pager lets the exception escape.
        assertThrows(IllegalArgumentException.class, () -> plain.onInterceptTouchEvent(move));

        ViewPagerFixed fixed = new ViewPagerFixed(activity);
        fixed.onInterceptTouchEvent(down);
        // ViewPagerFixed returns false rather than throwing, so the move is not intercepted.
        assertFalse(fixed.onInterceptTouchEvent(move));
    }
}
