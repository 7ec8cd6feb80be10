/*
 * Tests a logged-in user's profile screens against a StubServer: changing the nickname, the
 * nickname length check, picking and cropping an avatar, logging out, and where the personal tab's
 * rows lead. setUp logs out and then logs in as demo before every test, so each one starts with
 * the same server-backed session. personalTab() builds a fresh tab host and switches it to f1, so
 * any view it returns is built after the test's own changes. Results are awaited with
 * NetTestSupport.waitFor, because the server round trips finish off the test thread.
 */
package com.galvivo.user;

import static com.galvivo.net.NetTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvivo.ActivityTab;
import com.galvivo.TabHelper;
import com.galvivo.bird.R;
import com.galvivo.engineer.EngineerConfig;
import com.galvivo.module.FragmentPersonal;
import com.galvivo.module.personal.ActivityAccountManager;
import com.galvivo.module.personal.ActivityLoginV2;
import com.galvivo.module.personal.ActivityMember;
import com.galvivo.module.personal.ActivityMiniEditor;
import com.galvivo.stubserver.StubServer;
import com.yalantis.ucrop.UCropActivity;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** Nickname, avatar and logout of a logged-in user, and what the personal tab then shows. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Logging out first means the wait below can only pass once this login succeeds, not
        // because of a session left over from an earlier test.
        UserProvider.getInstance().logout();
        UserProvider.getInstance().requestLoginByName("demo", "123456", false, null);
        waitFor(() -> UserProvider.getInstance().isLogin());
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    /**
     * Fails with a ClassCastException if the id does not name an EditText.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void theNewNicknameShowsOnThePersonalTab() throws Exception {
        // Opened with the extra type=1; the over-length test opens the editor with no extras.
        ActivityMiniEditor editor = Robolectric.buildActivity(ActivityMiniEditor.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityMiniEditor.class).putExtra("type", 1)).setup().get();
        type(editor, R.id.et_nickname, "小鸟看片");
        editor.findViewById(R.id.btn_submit).performClick();
        // The editor finishes only once the server has accepted the change, so the toast below is
        // checked after that.
        waitFor(editor::isFinishing);
        assertTrue(ShadowToast.showedToast("修改成功！"));

        // Built after the change, so the tab reads the user as the server returned it.
        View personal = personalTab();
        // Polled, because the tab may fill in its user fields after it has been created.
        waitFor(() -> "小鸟看片".equals(((TextView) personal.findViewById(R.id.fd)).getText().toString()));
    }

    @Test
    public void personalTabRowsOpenTheirScreens() throws Exception {
        View personal = personalTab();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The same view, cL, opens ActivityAccountManager while logged in and ActivityLoginV2
        // after logout, so the logout between the two clicks is what changes the target.
        personal.findViewById(R.id.bV).performClick();
        assertEquals(ActivityMember.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        personal.findViewById(R.id.cL).performClick();
        assertEquals(ActivityAccountManager.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        UserProvider.getInstance().logout();
        personal.findViewById(R.id.cL).performClick();
        assertEquals(ActivityLoginV2.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }

    /** The tab host, switched to the personal tab as its tab events do; the tab's view. */
    private static View personalTab() {
        // A new tab host on every call; TabHelper.postTabEvent asks it to switch to f1, and idling
        // the main looper lets that switch and the fragment transaction run before the search.
        ActivityTab tab = Robolectric.buildActivity(ActivityTab.class).setup().get();
        TabHelper.postTabEvent("f1");
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : tab.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentPersonal) {
                return fragment.getView();
            }
        }
        // Fails the test when no FragmentPersonal is attached after the switch.
        throw new AssertionError("no personal tab");
    }

    @Test
    public void aNicknameOverTenCharactersIsRefusedOnTheDevice() throws Exception {
        ActivityMiniEditor editor = Robolectric.buildActivity(ActivityMiniEditor.class).setup().get();
        // Eleven characters, one more than the limit of 10 named in the expected toast.
        type(editor, R.id.et_nickname, "一二三四五六七八九十一");
        editor.findViewById(R.id.btn_submit).performClick();
        // Read with no wait, so the length check must run synchronously inside the click, before
        // any request is sent.
        assertEquals("昵称不能超过10个字符!", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void aPickedAvatarIsCroppedUploadedAndSetOnTheUser() throws Exception {
        // Granted up front, because the test expects the avatar click to start ACTION_PICK
        // straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityAccountManager activity = Robolectric.buildActivity(ActivityAccountManager.class).setup().get();
        activity.findViewById(R.id.btn_avatar).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A real 400x300 PNG in the cache dir gives the crop screen a file it can decode.
        File picked = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returning the file as the pick result makes the account screen start the crop intent
        // read next.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadow.getNextStartedActivity();
        // UCropActivity is only created, and its result code and intent are then handed back as
        // the crop result.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).create().get();
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // The avatar path comes from the StubServer's upload reply; the screen finishes after
        // setting it.
        waitFor(() -> UserProvider.getInstance().getUserDetail().getAvatar().startsWith("/upload/u"));
        waitFor(activity::isFinishing);
    }

    @Test
    public void logoutForgetsTheUser() throws Exception {
        // Switched on only around the click and off again straight after, so later tests see it
        // disabled.
        EngineerConfig.getInstance().enabled = true;
        ActivityAccountManager activity = Robolectric.buildActivity(ActivityAccountManager.class).setup().get();
        activity.findViewById(R.id.btn_logout).performClick();
        EngineerConfig.getInstance().enabled = false;
        assertFalse(UserProvider.getInstance().isLogin());
        assertTrue(activity.isFinishing());
    }
}
