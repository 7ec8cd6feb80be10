/*
 * Covers ActivityMember, the VIP tab fragment and the DialogDailySignShare activity, each run
 * under Robolectric against a StubServer with the app config loaded and demo logged in.
 * ShadowGallery replaces MediaStore's insertImage so saving a picture yields a content uri
 * whenever the file was written. decode reads a QR bitmap back with ZXing, which lets the share
 * test compare the encoded url with the server's host. Images and lists fill in after network
 * replies, so several checks wait first.
 */
package com.galvivo.personal;

import static com.galvivo.personal.PersonalTestSupport.loadConfig;
import static com.galvivo.personal.PersonalTestSupport.login;
import static com.galvivo.personal.PersonalTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.card.TaskItemCardImpl;
import com.galvivo.module.FragmentVips;
import com.galvivo.module.personal.ActivityMember;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.net.data.DramaBean;
import com.galvivo.stubserver.StubServer;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.BirdVipControl;
import com.galvivo.utils.GlobalApp;
import com.galvivo.views.DialogDailySignShare;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/** The member page and VIP tab, and the daily sign's share card with its invite QR code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApp.class, shadows = MemberTest.ShadowGallery.class)
public class MemberTest {

    /** The device gallery: Robolectric can't decode the saved file into MediaStore. */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowGallery {
        @Implementation
        protected static String insertImage(ContentResolver resolver, String path, String name, String description) {
            // Returns one fixed content uri when the file at path exists and null otherwise, so a
            // file that was never written still reaches the caller as a null result.
            return new File(path).exists() ? "content://media/external/images/media/1" : null;
        }
    }

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // The level cards checked below come from the loaded config, so it is loaded before any
        // screen is built.
        loadConfig();
        login("demo", "123456");
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    /**
     * Copies the bitmap's ARGB pixels into one row-major array of width times height ints (a
     * 200x200 bitmap gives 40000 entries) for ZXing's RGBLuminanceSource.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            // Transparent modules read as white paper.
            pixels[i] = (pixels[i] >>> 24) == 0 ? 0xFFFFFFFF : pixels[i];
        }
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // HybridBinarizer turns luminance into black and white for QRCodeReader; decode throws
        // when no QR code is found, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void theMemberPageShowsTheUserLevelTheLevelCardsAndTheQr() throws Exception {
        ActivityMember activity = Robolectric.buildActivity(ActivityMember.class).setup().get();
        // Name and level label are compared with UserProvider and BirdVipControl, so the test
        // follows whatever the logged-in user's data holds.
        assertEquals(UserProvider.getInstance().getUser().getName(), ((TextView) activity.findViewById(R.id.eG)).getText().toString());
        assertEquals(BirdVipControl.getVipLevelName(), ((TextView) activity.findViewById(R.id.eP)).getText().toString());
        ViewGroup levels = activity.findViewById(R.id.bz);
        // The configured levels from 0 up, one card each.
        assertEquals(3, levels.getChildCount());
        assertTrue(levels.getChildAt(0) instanceof TaskItemCardImpl);
        assertEquals("初级会员", ((TextView) levels.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // The invite QR, saved as a picture and loaded back into its card.
        ImageView qr = activity.findViewById(R.id.aT);
        // The drawable becomes a BitmapDrawable only once the save-and-reload round trip has
        // finished, so the test polls instead of asserting at once.
        waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void theVipTabListsTheLockedDramas() throws Exception {
        // The extra names the fragment class that CommonFragmentActivity hosts, as in the other
        // tests.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class)
                .putExtra("fragment_clazz_name", FragmentVips.class.getName());
        CommonFragmentActivity activity = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        RecyclerListAdapter adapter = (RecyclerListAdapter) list.getAdapter();
        waitFor(() -> !adapter.getItems().isEmpty());
        for (CardItemData item : adapter.getItems()) {
            // Every item must be of card type 800 and hold a VIP drama; an empty list would pass
            // this loop, which is why the wait above requires at least one item.
            assertEquals(800, item.type);
            assertTrue(((DramaBean) item.getData()).isVip());
        }
    }

    @Test
    public void theSignShareCardCarriesTheInviteQrAndIsSharedAsAnImage() throws Exception {
        // launch starts the activity through an intent that Robolectric records; the activity is
        // built from that same intent so its extras are kept.
        DialogDailySignShare.launch(RuntimeEnvironment.getApplication());
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DialogDailySignShare activity = Robolectric.buildActivity(DialogDailySignShare.class, launch).setup().visible().get();
        ImageView qr = activity.findViewById(R.id.iv_qrcode);
        waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
        String url = decode(((BitmapDrawable) qr.getDrawable()).getBitmap());
        // The invite url as the server shortened it.
        assertTrue(url.startsWith(server.host()));

        // The share path writes the card as an image file, so the storage permission is granted
        // before the tap.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.tv_share).performClick();
        // The share screen starts only after the image work has finished, so the test peeks until
        // an intent appears and then takes it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityShare.class.getName(), share.getComponent().getClassName());
        // The "image" extra must carry a non-empty value for the saved picture.
        assertFalse(share.getStringExtra("image").isEmpty());
    }
}
