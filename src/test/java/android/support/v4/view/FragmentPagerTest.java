package android.support.v4.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The history and member-center screens: fragments paged by a ViewPager through an app.q adapter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FragmentPagerTest {
    public static class Page extends Fragment {
        int resumes;

        @Override
        public View a(LayoutInflater inflater, ViewGroup container) {
            return new TextView(getActivity());
        }

        @Override
        public void onResume() {
            resumes++;
        }
    }

    public static class Host extends FragmentActivity {
        final Page[] pages = { new Page(), new Page(), new Page() };
        final ArrayList<Integer> selected = new ArrayList<Integer>();
        ViewPager pager;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            pager = new ViewPager(this);
            pager.setId(7);
            setContentView(pager);
            pager.a(new android.support.v4.app.q(getSupportFragmentManager()) {
                @Override
                public Fragment a(int position) {
                    return pages[position];
                }

                @Override
                public int b() {
                    return pages.length;
                }
            });
            pager.a(new bl() {
                public void a(int position) {
                    selected.add(position);
                }

                public void a(int position, float offset) {
                }

                public void b(int state) {
                }
            });
        }
    }

    @Test
    public void pagesThroughFragmentsAndTellsTheListener() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(host.pager, host.pages[0].getView().getParent());
        assertEquals(1, host.pages[0].resumes);
        assertTrue(host.pages[1].isResumed());
        assertNull(host.pages[2].getView());

        host.pager.a(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, host.pager.b());
        assertEquals("[2]", host.selected.toString());
        assertSame(host.pager, host.pages[2].getView().getParent());
        assertTrue(host.pages[2].isResumed());
        assertTrue(host.pages[0].isDetached());
        assertNull(host.pages[0].getView());

        // a finger drawn 60% of the page to the right turns back one page
        int w = host.pager.getWidth();
        assertTrue(w > 0);
        long t = SystemClock.uptimeMillis();
        host.pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.2f, 100, 0));
        host.pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, w * 0.5f, 102, 0));
        host.pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, w * 0.8f, 103, 0));
        host.pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, w * 0.8f, 103, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, host.pager.b());
        assertEquals("[2, 1]", host.selected.toString());
        assertEquals(w, host.pager.getScrollX());
        assertTrue(host.pages[0].isResumed());
    }
}
