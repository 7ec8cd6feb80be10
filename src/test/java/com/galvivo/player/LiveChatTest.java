/*
 * Tests room chat by pairing the live activity with a second room member, which talks to the stub
 * server over its own OkHttp WebSocket. otherMemberJoins opens that socket, sends a join frame and
 * waits for the first reply. Every frame the socket receives is parsed and collected in
 * otherReceived, which the test thread polls. frame builds the JSON sent for room 1 as user 2, and
 * shows walks the chat list for an exact text. Both tests call otherMemberJoins before openRoom,
 * so the counts they check include that first reply.
 */
package com.galvivo.player;

import static com.galvivo.player.PlayerTestSupport.login;
import static com.galvivo.player.PlayerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.galvivo.module.live.ActivityLive;
import com.galvivo.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

@RunWith(RobolectricTestRunner.class)
public class LiveChatTest {
    private StubServer server;
    private WebSocket other;
    /**
     * A copy-on-write list, because OkHttp calls onMessage on its own thread while the test thread
     * reads the list.
     */
    private final List<JsonObject> otherReceived = new CopyOnWriteArrayList<>();
    private ActivityController<ActivityLive> controller;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        login("demo", "123456");
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        // 1000 is the normal-closure code of the WebSocket standard.
        if (other != null) other.close(1000, null);
        server.shutdown();
    }

    /** A second member of room 1 ("会员小红", uid 2) on its own socket. */
    private void otherMemberJoins() throws Exception {
        // Replacing only the leading http turns http into ws and https into wss.
        String url = server.url("/ws/chat").replaceFirst("^http", "ws");
        other = new OkHttpClient().newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                otherReceived.add(JsonParser.parseString(text).getAsJsonObject());
            }
        });
        // Send type 2 with rpcId 7 and no content is the join frame; the wait expects exactly one
        // reply.
        other.send(frame(2, 0, null, 7));
        waitFor(() -> otherReceived.size() == 1);
    }

    private static String frame(int sendType, int code, String content, int rpcId) {
        JsonObject m = new JsonObject();
        m.addProperty("rId", 1);
        m.addProperty("sendType", sendType);
        m.addProperty("code", code);
        // rpcId and content are left out of the frame when they are zero or null, rather than sent
        // empty.
        if (rpcId > 0) m.addProperty("rpcId", rpcId);
        if (content != null) m.addProperty("content", content);
        JsonObject user = new JsonObject();
        user.addProperty("uid", 2);
        user.addProperty("nickname", "会员小红");
        m.add("uData", user);
        return m.toString();
    }

    private ActivityLive openRoom() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityLive.class);
        // Room 1 matches the rId in every frame, so both members sit in the same room.
        intent.putExtra("roomId", 1);
        intent.putExtra("roomName", "星球放映厅");
        intent.putExtra("roomDes", "一起看流浪星球");
        controller = Robolectric.buildActivity(ActivityLive.class, intent).setup();
        return controller.get();
    }

    private static boolean shows(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private boolean otherGot(String content) {
        for (JsonObject m : otherReceived) {
            if (m.has("content") && content.equals(m.get("content").getAsString())) return true;
        }
        return false;
    }

    @Test
    public void twoMembersOfARoomSeeEachOthersMessages() throws Exception {
        otherMemberJoins();
        ActivityLive activity = openRoom();
        RecyclerView list = activity.findViewById(com.galvivo.chat.R.id.rv_chat);
        assertNotNull(list);
        // joining shows the room notice, and the other member sees the join
        waitFor(() -> shows(list, "一起看流浪星球"));
        // Two frames reach the other member: the reply to its own join, plus one caused by the
        // activity joining.
        waitFor(() -> otherReceived.size() >= 2);

        // Send type 1 with code 2 and no rpcId carries the content from the other member.
        other.send(frame(1, 2, "大家好", 0));
        waitFor(() -> shows(list, "大家好"));

        EditText input = activity.findViewById(com.galvivo.chat.R.id.et_chat_input);
        // The escape is a surrogate pair, so the message holds a character outside the Basic
        // Multilingual Plane, which must survive the round trip intact.
        input.setText("你好\uD83D\uDE00");
        activity.findViewById(com.galvivo.chat.R.id.tv_send).performClick();
        waitFor(() -> otherGot("你好\uD83D\uDE00"));
        waitFor(() -> shows(list, "你好\uD83D\uDE00"));
        // A successful send clears the input.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        otherMemberJoins();
        ActivityLive activity = openRoom();
        RecyclerView list = activity.findViewById(com.galvivo.chat.R.id.rv_chat);
        waitFor(() -> otherReceived.size() >= 2);
        int before = list.getAdapter().getItemCount();
        EditText input = activity.findViewById(com.galvivo.chat.R.id.et_chat_input);
        // The text is only spaces, so the send is expected to refuse it.
        input.setText("   ");
        activity.findViewById(com.galvivo.chat.R.id.tv_send).performClick();
        Thread.sleep(300);
        waitFor(() -> true);
        // The other member still has only its two join frames, so nothing new reached it.
        assertEquals(2, otherReceived.size());
        assertEquals(before, list.getAdapter().getItemCount());
    }
}
