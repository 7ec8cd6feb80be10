/*
 * Shows one live room and attaches the chat plugin's view to it. The start method that takes a
 * room bean passes the room's name, notice and cover, so the header is drawn at once. The id-only
 * start leaves the name empty, so initViews fetches the room by id first. Both paths end in
 * showRoom, which fills the header and then calls joinChat with the notice as the chat's text.
 * joinChat attaches a view only when a chat provider is registered, the container is still empty
 * and the user is logged in.
 */
package com.galvivo.module.live;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.base.BaseActivity;
import com.galvivo.bird.R;
import com.galvivo.net.ApiDnsManager;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RespRoomWrapper;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.chat.ChatConfiguration;
import com.galvivo.plugin.chat.ChatViewConfiguration;
import com.galvivo.plugin.chat.IChatView;
import com.galvivo.plugin.provider.IChatProvider;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.utils.TokenHelper;
import com.galvivo.views.widgets.CommonToast;

/**
 * A live room: its cover, name and notice over the room's chat. The notice is also the status
 * shown to the user on joining.
 */
public class ActivityLive extends BaseActivity {
    private ImageView coverView;
    private TextView nameView;
    private TextView desView;
    private FrameLayout chatContainer;
    private int roomId;

    public static void start(Context context, RespRoomWrapper.DataBean room) {
        Intent intent = new Intent(context, ActivityLive.class);
        intent.putExtra("roomId", room.getId());
        intent.putExtra("roomName", room.getName());
        intent.putExtra("roomDes", room.getDes());
        intent.putExtra("roomCover", room.getImgCover());
        context.startActivity(intent);
    }

    public static void start(Context context, int id) {
        Intent intent = new Intent(context, ActivityLive.class);
        intent.putExtra("roomId", id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live;
    }

    @Override
    protected void initViews() {
        coverView = findViewById(R.id.iv_live_cover);
        nameView = findViewById(R.id.tv_live_name);
        desView = findViewById(R.id.tv_live_des);
        chatContainer = findViewById(R.id.layout_chat);
        findViewById(R.id.iv_live_back).setOnClickListener(v -> finish());
        // Both start methods put roomId, so the -1 default appears only if the activity is opened
        // some other way.
        roomId = getIntent().getIntExtra("roomId", -1);
        String name = getIntent().getStringExtra("roomName");
        // An empty name covers the id-only start and also a room bean whose name was empty; in
        // either case the room is fetched again.
        if (TextUtils.isEmpty(name)) {
            loadRoom();
        } else {
            showRoom(name, getIntent().getStringExtra("roomDes"), getIntent().getStringExtra("roomCover"));
        }
    }

    private void loadRoom() {
        // The request carries cache headers, and unwrapBaseResult passes the room itself to
        // onResult. The listener is bound to this activity.
        BirdApiService.getDataApi().getLiveRoom(roomId, BirdFormatUtils.buildCacheHeaders())
                .compose(RxTransformer.unwrapBaseResult())
                .subscribe(new OnHttpStateListener<RespRoomWrapper.DataBean>(this) {
                    @Override
                    public void onResult(RespRoomWrapper.DataBean room) {
                        showRoom(room.getName(), room.getDes(), room.getImgCover());
                    }
                });
    }

    private void showRoom(String name, String des, String cover) {
        nameView.setText(name);
        desView.setText(des);
        BirdImageLoader.loadImage(coverView, cover);
        joinChat(des);
    }

    /**
     * The chat needs a signed-in user; it connects to the server's chat socket.
     */
    private void joinChat(String notice) {
        IChatProvider provider = ComponentManager.getInstance().getProvider(IChatProvider.class);
        // A non-empty container means a chat view is already attached, so a later call, such as a
        // second showRoom, adds no second view.
        if (provider == null || chatContainer.getChildCount() > 0) {
            return;
        }
        if (!UserProvider.getInstance().isLogin()) {
            CommonToast.showToast("请登录后进入聊天室");
            return;
        }
        // The token goes to the provider before the configuration is set and before the view is
        // created.
        TokenHelper.getInstance().pushJwtToChatProvider();
        // Only the scheme prefix is rewritten: http becomes ws and https becomes wss. Then ws/chat
        // is appended to the base URL as it stands.
        provider.setConfiguration(new ChatConfiguration(ApiDnsManager.getBaseUrl().replaceFirst("^http", "ws") + "ws/chat", notice));
        IChatView chatView = provider.createChatView(this);
        chatContainer.addView((View) chatView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The view is added to the container first, and only after that is it given the room id.
        provider.configureChatView(chatView, new ChatViewConfiguration(roomId));
    }
}
