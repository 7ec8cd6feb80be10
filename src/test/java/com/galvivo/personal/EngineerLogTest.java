/*
 * A test of engineer mode. It builds the tab host, switches to the "f1" tab, finds the view of the
 * FragmentPersonal and clicks its gb view seven times. It then checks that EngineerConfig is
 * enabled and the LoggerView is attached. Next it loads the config and waits until the logger's
 * list shows a row starting with "GET ". tearDown dismisses the logger, clears its static instance
 * and saves both engineer flags as false, so later tests do not start in engineer mode.
 */
package com.galvivo.personal;

import static com.galvivo.personal.PersonalTestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.ActivityTab;
import com.galvivo.TabHelper;
import com.galvivo.bird.R;
import com.galvivo.engineer.EngineerConfig;
import com.galvivo.engineer.LoggerView;
import com.galvivo.module.FragmentPersonal;
import com.galvivo.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;

/** Engineer mode: seven taps on the version text open the floating log, which lists the app's log lines. */
@RunWith(RobolectricTestRunner.class)
public class EngineerLogTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        // Makes Settings.canDrawOverlays report true, so the floating log can be shown.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() throws Exception {
        // Dismissed first, then the private static instance is cleared so the next getInstance()
        // builds a new view.
        LoggerView.dismiss();
        Field instance = LoggerView.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Both flags are reset and then saved, so the switched-off state is also what gets stored.
        EngineerConfig.getInstance().enabled = EngineerConfig.getInstance().loggerEnabled = false;
        EngineerConfig.getInstance().save();
        server.shutdown();
    }

    @Test
    public void sevenTapsOnTheVersionOpenTheLogWithItsRows() throws Exception {
        ActivityTab tab = Robolectric.buildActivity(ActivityTab.class).setup().get();
        TabHelper.postTabEvent("f1");
        // The tab event is posted; idling the main looper lets the switch happen before the
        // fragments are read.
        shadowOf(Looper.getMainLooper()).idle();
        View personal = null;
        for (Fragment fragment : tab.getSupportFragmentManager().getFragments()) {
            // The view of the last FragmentPersonal found is the one used for the clicks.
            if (fragment instanceof FragmentPersonal) personal = fragment.getView();
        }
        for (int i = 0; i < 7; i++) {
            personal.findViewById(R.id.gb).performClick();
        }
        LoggerView logger = LoggerView.getInstance();
        assertTrue(EngineerConfig.getInstance().enabled);
        // A parent means the logger view has been added to the screen.
        assertTrue(logger.getParent() != null);

        // a request of the app's own is logged as a row of the list
        PersonalTestSupport.loadConfig();
        RecyclerView list = logger.findViewById(R.id.F);
        waitFor(() -> {
            // Each poll measures and lays out the list by hand at 720 by 1000, so newly added
            // items become child views that can be read.
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1000);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView message = list.getChildAt(i).findViewById(R.id.ag);
                // A row whose message starts with "GET " ends the wait.
                if (message.getText().toString().startsWith("GET ")) return true;
            }
            return false;
        });
    }
}
