/*
 * Exercises DialogScoreRating on a bare Activity with demo logged in. Submitting before a rating
 * is set gives a toast, while submitting after setRating sends the score and closes the dialog. A
 * second show for the same drama labels the button for an update. The drama is built from JSON
 * with GsonHelper, so only its id and name are set, and the listener passed to show captures what
 * the dialog reports.
 */
package com.galvivo.personal;

import static com.galvivo.personal.PersonalTestSupport.login;
import static com.galvivo.personal.PersonalTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.net.data.DramaBean;
import com.galvivo.stubserver.StubServer;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.DialogScoreRating;
import com.galvivo.views.widgets.RatingBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** Rating a drama: refused before the stars are moved, then sent to the server and remembered as an update. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApp.class)
public class ScoreRatingTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        login("demo", "123456");
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void aScoreIsSentOnceMovedAndThenOffersAnUpdate() throws Exception {
        // Any started Activity serves as the dialog's window context here.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DramaBean drama = GsonHelper.getInstance().fromJson("{\"id\":101,\"name\":\"电影甲\"}", DramaBean.class);
        AtomicReference<Object> reported = new AtomicReference<>();
        DialogScoreRating.show(activity, drama, (type, obj) -> reported.set(obj));
        // The dialog is fetched from ShadowDialog's latest record.
        DialogScoreRating dialog = (DialogScoreRating) ShadowDialog.getLatestDialog();

        // While the rating is untouched, this click must only produce the refusal toast.
        dialog.findViewById(R.id.t).performClick();
        assertEquals("请滑动评分后再提交！", ShadowToast.getTextOfLatestToast());

        ((RatingBar) dialog.findViewById(R.id.dj)).setRating(4f);
        dialog.findViewById(R.id.t).performClick();
        // The listener has fired once the reply has arrived, and by then the dialog is dismissed.
        waitFor(() -> reported.get() != null);
        assertFalse(dialog.isShowing());
        // The server's new average replaced the drama's stars.
        assertTrue(drama.getStars() > 0);

        // The same DramaBean is reused, so what the first submission recorded about it decides the
        // second dialog's label.
        DialogScoreRating.show(activity, drama, (type, obj) -> { });
        DialogScoreRating again = (DialogScoreRating) ShadowDialog.getLatestDialog();
        assertEquals("更新评分", ((TextView) again.findViewById(R.id.t)).getText().toString());
    }
}
