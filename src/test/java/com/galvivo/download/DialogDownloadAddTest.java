package com.galvivo.download;

import static com.galvivo.download.DownloadTestSupport.confirmIfAsked;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galvivo.bird.R;
import com.galvivo.module.player.ActivityHorizontalPlayer;
import com.galvivo.utils.SPConst;
import com.galvivo.views.DialogDownloadAdd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The add-link dialog: a bad link is refused, the play button plays the link. */
@RunWith(RobolectricTestRunner.class)
public class DialogDownloadAddTest {

    @Test
    public void badLinkIsRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogDownloadAdd dialog = DialogDownloadAdd.showNew(activity);
        dialog.holder.urlInput.setText("www.example.mp4");
        dialog.findViewById(R.id.tv_negative).performClick();
        assertEquals("链接格式不合法", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void playButtonPlaysTheLink() {
        SPConst.useThunder = false;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogDownloadAdd dialog = DialogDownloadAdd.showNew(activity);
        dialog.holder.urlInput.setText("http://127.0.0.1:1/v/movie.mp4");
        dialog.findViewById(R.id.tv_positive).performClick();
        confirmIfAsked();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityHorizontalPlayer.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/v/movie.mp4", next.getStringExtra("url"));
        assertFalse(dialog.isShowing());
    }
}
