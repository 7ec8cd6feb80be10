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
}
