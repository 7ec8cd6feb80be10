/*
 * Opens a plug-in page: startPluginFragment records an intent on the application. The test builds
 * CommonFragmentActivity from that intent and checks that its fragment container holds exactly one
 * TextView, whose text is the plug-in package and class joined by a slash.
 */
package com.galvivo.start;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.base.R;
import com.galvivo.utils.GlobalApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A plug-in page opened through CommonFragmentActivity shows the view the plug-in host makes. */
@RunWith(RobolectricTestRunner.class)
public class PluginPageTest {

    @Test
    public void pluginPageShowsThePluginsView() {
        CommonFragmentActivity.startPluginFragment(GlobalApp.getContext(), "com.plugin.demo", "com.plugin.demo.Page", null);
        // The page was started from the application context, so its intent is recorded on the
        // application's shadow.
        Intent intent = shadowOf(GlobalApp.getApp()).getNextStartedActivity();
        CommonFragmentActivity page = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
        ViewGroup container = page.findViewById(R.id.fragment_container);
        assertEquals(1, container.getChildCount());
        assertEquals("com.plugin.demo/com.plugin.demo.Page", ((TextView) container.getChildAt(0)).getText().toString());
    }
}
