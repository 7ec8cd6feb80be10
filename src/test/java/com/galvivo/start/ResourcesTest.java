package com.galvivo.start;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galvivo.bird.R;
import com.galvivo.utils.GlobalApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The build's resources: the manifest's Application runs, and a layout inflates with its views under their R ids. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void tabHostLayoutInflatesWithItsViews() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GlobalApp);
        assertSame(RuntimeEnvironment.getApplication(), GlobalApp.getContext());
        View root = LayoutInflater.from(GlobalApp.getContext()).inflate(R.layout.x, null);
        assertTrue(root.findViewById(R.id.cJ) instanceof LinearLayout);
    }

    /** The code's R packages name their own resources: player's layout b is the cast controller, the app's the chosen payout account. */
    @Test
    public void twoPackagesSameNamedLayoutsAreTwoResources() {
        assertNotEquals(R.layout.b, com.galvivo.player.R.layout.b);
        LayoutInflater inflater = LayoutInflater.from(GlobalApp.getContext());
        View player = inflater.inflate(com.galvivo.player.R.layout.b, null);
        View account = inflater.inflate(R.layout.b, null);
        assertTrue(player.findViewById(R.id.T) instanceof com.galvivo.player.views.DLNAProgress);
        assertNull(account.findViewById(R.id.T));
        assertTrue(account.findViewById(R.id.fd) instanceof android.widget.TextView);
        assertNull(player.findViewById(R.id.fd));
    }
}
