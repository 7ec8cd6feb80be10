/*
 * Tests TaskHelper's daily task list and its per-task counting, with records kept as JSON in the
 * "bird_objects" shared preferences under "task_" plus the task key. setUp syncs the emulated
 * clock, loads config, logs in and fetches the task list, then clears toasts so each test counts
 * only its own. Submissions are observed through completion toasts via assertSubmitted, and each
 * stored record's todayCount and hasDown fields are read back with taskRecord. The last test
 * drives ActivityShare through the share chooser and checks its pending flag.
 */
package com.galvivo.personal;

import static com.galvivo.personal.PersonalTestSupport.loadConfig;
import static com.galvivo.personal.PersonalTestSupport.login;
import static com.galvivo.personal.PersonalTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.module.FragmentTaskCenter;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.net.data.RespTask;
import com.galvivo.stubserver.StubServer;
import com.galvivo.utils.GlobalApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The task centre: the day's tasks from the server, each counted per day by its executor's rule. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApp.class)
public class TaskTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The emulated device clock (DateUtils.isToday) reads the same day as the app's timestamps.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        server = StubServer.start();
        loadConfig();
        login("demo", "123456");
        // As ActivityTab does at start.
        TaskHelper.getInstance().fetchTaskList();
        // A non-null action label for "share" is taken as the point where the fetched tasks are
        // available.
        waitFor(() -> TaskHelper.getInstance().getActionLabel("share") != null);
        // Toasts from login or loading are cleared so assertSubmitted counts only toasts from the
        // test body.
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    /**
     * Finds a fetched task by key; a missing key throws AssertionError carrying the key, failing
     * the test at the lookup.
     */
    private static RespTask task(String key) {
        for (RespTask t : TaskHelper.getInstance().getTasks()) {
            if (t.getTkey().equals(key)) {
                return t;
            }
        }
        throw new AssertionError(key);
    }

    /**
     * Returns the raw stored JSON record, or null if the task was never recorded.
     */
    private static String taskRecord(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("bird_objects", Context.MODE_PRIVATE)
                .getString("task_" + key, null);
    }

    /** Completion toasts, one per task record sent: waits for n of them, then checks no more follow. */
    private static void assertSubmitted(int n) throws InterruptedException {
        waitFor(() -> ShadowToast.shownToastCount() >= n);
        // The sleep and one more idle give a late extra submission time to toast, so the exact
        // count shows none followed: after n = 1, a second toast would make the count 2 and fail.
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(n, ShadowToast.shownToastCount());
    }

    @Test
    public void theTaskCentreListsTheDaysTasksAndATapRunsTheAction() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class)
                .putExtra("fragment_clazz_name", FragmentTaskCenter.class.getName());
        CommonFragmentActivity activity = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.dn);
        RecyclerListAdapter adapter = (RecyclerListAdapter) list.getAdapter();
        // 13 items covers the tasks plus their category title rows; item 0 is a type 47 title.
        waitFor(() -> adapter.getItems().size() == 13);
        List<CardItemData> items = adapter.getItems();
        // Grouped by type, each group under its category title.
        assertEquals(47, items.get(0).type);
        assertEquals("每日任务", items.get(0).getData());
        // Stays -1 if no share task is listed; the last matching index wins.
        int share = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getData() instanceof RespTask && "share".equals(((RespTask) items.get(i).getData()).getTkey())) {
                share = i;
            }
        }
        // Tapping the share task's action opens the share screen.
        list.scrollToPosition(share + 1);
        // A single idle lets the scroll lay out the row before its holder is requested.
        waitFor(() -> true);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(share + 1);
        assertNotNull(holder);
        TextView action = holder.itemView.findViewById(R.id.tv_action);
        assertEquals("去分享", action.getText().toString());
        action.performClick();
        // The intent is recorded on this activity, so the tap starts ActivityShare from it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityShare.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aTaskDoneTwiceCountsByItsRule() throws Exception {
        // Share: submitted while today's count is below 2, so once a day.
        TaskHelper.getInstance().executeTask(TaskHelper.TaskType.SHARE);
        assertSubmitted(1);
        TaskHelper.getInstance().executeTask(TaskHelper.TaskType.SHARE);
        // A second share raises the stored todayCount to 2 without another toast.
        assertSubmitted(1);
        assertTrue(taskRecord("share").contains("\"todayCount\":2"));

        // Clicking ads: submitted when the day's count reaches 2, not before, not after.
        TaskHelper.getInstance().executeTask(TaskHelper.TaskType.CLICK_ADV);
        // Toasts accumulate across the test, so the totals carry on from the share: still 1 after
        // the first ad click, 2 after the second, 2 after the third.
        assertSubmitted(1);
        TaskHelper.getInstance().executeTask(TaskHelper.TaskType.CLICK_ADV);
        assertSubmitted(2);
        TaskHelper.getInstance().executeTask(TaskHelper.TaskType.CLICK_ADV);
        assertSubmitted(2);
        // The latest toast starts with the fixed prefix followed by the server's name for
        // click_adv.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("完成任务：" + task("click_adv").getName()));
    }

    @Test
    public void aNewDayStartsTheCountAgain() throws Exception {
        // Exactly 24 hours back, so DateUtils.isToday is false for the record's timeStamp.
        long yesterday = System.currentTimeMillis() - 24L * 3600 * 1000;
        // Seeds yesterday's record with todayCount 2 and hasDown true, using the fetched task id
        // so it matches the live task.
        RuntimeEnvironment.getApplication().getSharedPreferences("bird_objects", Context.MODE_PRIVATE).edit()
                .putString("task_comment", "{\"taskId\":" + task("comment").getId() + ",\"taskKey\":\"comment\",\"timeStamp\":"
                        + yesterday + ",\"todayCount\":2,\"hasDown\":true}").commit();
        TaskHelper.getInstance().executeTask(TaskHelper.TaskType.COMMENT);
        assertSubmitted(1);
        // The new day resets the count: this run submits again despite hasDown and leaves
        // todayCount at 1.
        assertTrue(taskRecord("comment").contains("\"todayCount\":1"));
    }

    @Test
    public void aOneOffTaskIsSubmittedUntilTheServerTookIt() throws Exception {
        TaskHelper.getInstance().executeTask(TaskHelper.TaskType.CHANGE_NICK);
        assertSubmitted(1);
        // hasDown true marks that the server took the submission, so the second call sends
        // nothing.
        assertTrue(taskRecord("change_nick").contains("\"hasDown\":true"));
        TaskHelper.getInstance().executeTask(TaskHelper.TaskType.CHANGE_NICK);
        assertSubmitted(1);
    }

    @Test
    public void aShareGoesThroughTheShareSheetAndCountsTheShareTask() throws Exception {
        ActivityShare.startShare(RuntimeEnvironment.getApplication());
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityShare activity = Robolectric.buildActivity(ActivityShare.class, start).setup().get();
        // The chooser is started for a result only after the share text is ready, so the test
        // waits for it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The invite url, shortened by the server, in the share text.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(server.host()));
        // Nothing is pending before the chooser returns.
        assertFalse(ActivityShare.consumePendingFlag());

        // Even RESULT_CANCELED finishes the screen and counts as a share: the pending flag reads
        // true once, then false.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertTrue(ActivityShare.consumePendingFlag());
        assertFalse(ActivityShare.consumePendingFlag());
        // One completion toast and a stored todayCount of 1 show that the share task was
        // submitted.
        assertSubmitted(1);
        assertTrue(taskRecord("share").contains("\"todayCount\":1"));
    }
}
