package cz.dorlevik.radio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import cz.dorlevik.radio.play.R;
import cz.dorlevik.radio.ui.RadioListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start, not a test: runs the app as Android would (PlayApplication, then the launcher created,
 * started and resumed) against the stand-in API server, waits for the first sync, and prints the
 * texts that each of the three pages shows. Run it with: mvn -B -q test -Dtest=StartApp
 */
public class StartApp extends RadioTestSupport {

    @Test
    public void start() throws Exception {
        startServer();
        RadioListActivity activity = Robolectric.buildActivity(RadioListActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter() != null);

        Spinner styles = find(activity.getWindow().getDecorView(), Spinner.class);
        SpinnerAdapter entries = styles.getAdapter();
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < entries.getCount(); i++) {
            list.append(i == 0 ? "" : " | ").append(entries.getItem(i));
        }
        System.out.println("Action bar list: " + list);

        PagerAdapter pages = pager.getAdapter();
        for (int page = 0; page < pages.getCount(); page++) {
            pager.setCurrentItem(page, false);
            settle();
            View view = ((Fragment) pages.instantiateItem(pager, page)).getView();
            System.out.println();
            System.out.println("== " + pages.getPageTitle(page) + " ==");
            print(view);
        }
    }

    /** Lets the page's background loads (feed, on air, images) finish for up to three seconds. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText().toString().replace("\n", " / "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
