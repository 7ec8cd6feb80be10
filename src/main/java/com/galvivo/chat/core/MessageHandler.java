/*
 * Manages one socket per chat room and a request/reply layer over it. joinRoom and exitRoom run on
 * a thread pool. Joining replaces any socket for the room, connects synchronously, registers the
 * observer with MessageDispatcher and sends a join RPC. Exiting sends an exit RPC, then closes the
 * socket and drops the room's observers. Each outgoing RPC gets an increasing id, stored with its
 * callback in pendingCallbacks; onMessageReceived matches replies by that id, and a WorkHandler
 * tick fails callbacks older than timeoutMillis.
 */
package com.galvivo.chat.core;

import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.chat.IMessageObserver;
import com.galvivo.plugin.chat.MessageData;
import com.galvivo.plugin.chat.MessageException;
import com.galvivo.plugin.provider.IChatProvider;
import com.galvivo.utils.WorkHandler;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.thread.ThreadPools;
import com.galvivo.utils.utils.GsonHelper;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MessageHandler implements WorkHandler.IWorkHandler {

    private static volatile MessageHandler instance;
    /**
     * Static, and incremented before use, so the first id issued is 1001.
     */
    private static int requestIdCounter = 1000;

    /**
     * Period in ms between timeout sweeps, and also the delay before the first sweep after
     * construction.
     */
    private int heartbeatInterval = 2000;
    /**
     * A callback older than this many ms at a sweep fails with a timeout. Because sweeps run every
     * 2000 ms, an unanswered RPC can wait up to about 4000 ms before failing.
     */
    private int timeoutMillis = 2000;

    private final int pollMessageId = 1;
    private final IChatProvider chatProvider;
    /**
     * A ConcurrentHashMap, because joinRoom and exitRoom change it from thread-pool tasks.
     */
    Map<Integer, MessageSocket> sockets;
    final MessageParser parser;
    /**
     * Keyed by rpc id. Every access shown here (registerCallBack, handleRpcResponse,
     * checkTimeouts) synchronizes on this handler.
     */
    private SparseArray<MessageHandler.RpcCallBack> pendingCallbacks;

    /**
     * Handles the reply to every join. The join succeeds only when the response code is 200.
     */
    MessageHandler.RpcCallBack joinCallBack = new RpcCallBack() {

        @Override
        void onResult(MessageData data) {
            if (data == null || data.getResponse() == null || data.getResponse().getCode() != 200) {
                dispatchMessageError(data, new MessageException("加入失败"));
            } else {
                dispatchMessage(data);
            }
        }

        @Override
        void onError(MessageException exception) {
            dispatchMessageError(null, exception);
        }
    };
    private WorkHandler workHandler;

    public MessageHandler() {
        // May be null. getSocketUri, getAuthParams and sendRoomStatus check for that before using
        // it.
        chatProvider = (IChatProvider) ComponentManager.getInstance().getProvider(IChatProvider.class);
        sockets = new ConcurrentHashMap<>();
        parser = new MessageParser();
        pendingCallbacks = new SparseArray<>();

        workHandler = new WorkHandler(this);
        // Starts the timeout sweep. handleWork re-arms it on each tick, so it keeps running for
        // the life of the handler.
        workHandler.sendEmptyMessageDelayed(pollMessageId, heartbeatInterval);
    }

    public static MessageHandler getInstance() {
        if (instance == null) {
            synchronized (MessageHandler.class) {
                if (instance == null) {
                    instance = new MessageHandler();
                }
            }
        }

        return instance;
    }

    /**
     * 新聊天室
     *
     * @param roomId
     * @param observer
     */
    public void joinRoom(final int roomId, final IMessageObserver observer) {
        ThreadPools.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // Any socket already kept for the room is closed and removed first, so
                    // rejoining replaces the connection rather than adding a second one.
                    if (sockets.get(roomId) != null) {
                        try {
                            if (sockets.get(roomId).isConnected()) {
                                sockets.get(roomId).closeSocket();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        sockets.remove(roomId);
                    }

                    // Stored in the map before connecting, so that sendRpc, which looks sockets up
                    // by room id, finds it once the connection is up.
                    sockets.put(roomId, new MessageSocket(roomId, getSocketUri(), getAuthParams()));
                    // onConnected goes out before this observer is registered, so a newly added
                    // observer does not receive it. The room status ack and the join reply are
                    // delivered after registration and do reach it.
                    if (sockets.get(roomId).connectSync()) {
                        notifyConnected(roomId);

                        MessageDispatcher.getInstance().addObserver(roomId, observer);

                        // 加入时发送房间状态
                        sendRoomStatus(roomId);

                        // 加入聊天室
                        sendRpc(parser.createMessageWithCode(roomId, 0), new RpcCallBack() {

                            @Override
                            void onResult(MessageData data) {
                                joinCallBack.onResult(data);
                            }

                            @Override
                            void onError(MessageException exception) {
                                MessageDispatcher.getInstance().notifyMessageError(roomId, null, exception);
                            }
                        });
                    } else {
                        notifyError(roomId, new MessageException("连接出错"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MessageDispatcher.getInstance().addObserver(roomId, observer);
                    notifyError(roomId, new MessageException("连接出错"));
                }
            }
        });
    }

    /**
     * 退出聊天室
     *
     * @param roomId roomId
     */
    public void exitRoom(final int roomId) {
        ThreadPools.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                MessageSocket socket = sockets.get(roomId);
                if (socket == null) {
                    // With no socket there is nothing to tell the server, so only the room's
                    // observers are dropped.
                    MessageDispatcher.getInstance().removeObservers(roomId);
                    return;
                }

                final RpcCallBack callBack = new RpcCallBack() {

                    @Override
                    public void onResult(MessageData data) {
                        socket.closeSocket();
                    }

                    @Override
                    public void onError(MessageException exception) {
                        socket.closeSocket();
                    }
                };

                MessageData exitMessage = parser.createMessageWithCode(roomId, 1);

                // 发出退出消息
                sendRpc(exitMessage, callBack);

                // The socket is removed and closed right after the exit message is sent, without
                // waiting for the reply. The callback above then runs either on a reply or from
                // checkTimeouts.
                sockets.remove(roomId);

                socket.closeSocket();

                MessageDispatcher.getInstance().removeObservers(roomId);

                DLog.debug("exitRoom=" + roomId + " socket cache size=" + sockets.size());
            }
        });
    }

    /**
     * 收到消息
     */
    public void onMessageReceived(String text) {
        DLog.debug("notifyMessageReceived:" + text);

        if (TextUtils.isEmpty(text)) {
            return;
        }

        try {
            // Any exception, including a JSON parse failure, is caught below and printed, so the
            // frame is dropped.
            MessageData data = GsonHelper.getInstance().fromJson(text, MessageData.class);

            // The self flag is set first, and the three checks that follow are independent.
            // sendType 1 from another user goes to observers as an ack, sendType 0 as a broadcast,
            // and sendType 2 from this user as an RPC reply. Any other combination, including
            // sendType 1 from this user, is not dispatched.
            parser.markSelfFlag(data);

            // 服务器分发消息，别人
            if (data.getSendType() == 1 && (!parser.isSelfMessage(data))) {
                MessageDispatcher.getInstance().notifyMessageAck(data.getRId(), data);
            }

            // 广播
            if (data.getSendType() == 0) {
                MessageDispatcher.getInstance().notifyMessageBroadcast(data.getRId(), data);
            }

            // 自己的Rpc
            if (data.getSendType() == 2 && parser.isSelfMessage(data)) {
                handleRpcResponse(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dispatchMessage(MessageData data) {
        MessageDispatcher.getInstance().notifyMessage(data.getRId(), data);
    }

    private void dispatchMessageError(MessageData data, MessageException exception) {
        MessageDispatcher.getInstance().notifyMessageError(data.getRId(), data, exception);
    }

    /**
     * 通知Rpc发出消息
     *
     * @param data 消息
     */
    public void handleRpcResponse(MessageData data) {
        if (data == null) {
            return;
        }

        RpcCallBack callBack;
        // Lookup and removal share the lock used by checkTimeouts, so each callback fires at most
        // once, either here or as a timeout. The callback itself runs outside the lock.
        synchronized (this) {
            callBack = pendingCallbacks.get(data.getRpcId());
            pendingCallbacks.remove(data.getRpcId());
        }
        if (callBack == null) {
            return;
        }

        callBack.onResult(data);
    }

    /**
     * 通知其他出错
     *
     * @param roomId    rid
     * @param exception 异常
     */
    public void notifyError(int roomId, MessageException exception) {
        MessageDispatcher.getInstance().notifyError(roomId, exception);
    }

    /**
     * 通知连接完成
     *
     * @param roomId rid
     */
    public void notifyConnected(int roomId) {
        MessageDispatcher.getInstance().notifyConnected(roomId);
    }

    /**
     * 发送消息
     *
     * @param data 消息
     */
    public void sendMessage(MessageData data) {

        // A negative room id is rejected. Sender info is added only when uData is missing.
        if (data.getRId() < 0) {
            throw new RuntimeException("data.getRId() must be set!");
        }

        if (data.getUData() == null) {
            parser.fillSenderInfo(data);
        }

        // With no socket for the room, nothing is sent and no update is reported. sendType and
        // code are set before the update notification, so observers see the outgoing values.
        if (sockets.get(data.getRId()) != null) {
            data.setSendType(1);
            data.setCode(2);

            // 状态更新回调
            MessageDispatcher.getInstance().notifyMessageUpdate(data.getRId(), data);

            sockets.get(data.getRId()).sendText(data.toString());
        }
    }

    /**
     * rpc方式
     *
     * @param data 消息
     */
    public void sendRpc(MessageData data, RpcCallBack callBack) {
        if (data.getRId() < 0) {
            throw new RuntimeException("data.getRId() must be set!");
        }

        if (data.getUData() == null) {
            parser.fillSenderInfo(data);
        }

        // The callback is registered before the socket check. With no socket it is never answered,
        // and it fails at the first sweep after timeoutMillis.
        int time = registerCallBack(callBack);

        // The rpc id is the key into pendingCallbacks. The reply carries it back, and
        // handleRpcResponse looks the callback up with data.getRpcId().
        data.setRpcId(time);
        data.setSendType(2);

        if (sockets.get(data.getRId()) != null) {
            sockets.get(data.getRId()).sendText(data.toString());
        }
    }

    final URI getSocketUri() throws URISyntaxException {
        if (chatProvider != null) {
            // URI.create reports a malformed URL as IllegalArgumentException, not
            // URISyntaxException. In joinRoom, the catch-all turns that into a connection error
            // for the room.
            return URI.create(chatProvider.getConfiguration().getSocketUrl());
        }

        return null;
    }

    final Map<String, String> getAuthParams() {
        Map<String, String> params = new HashMap<>();

        if (chatProvider != null) {
            // Whatever the provider returns is stored, including null if no token was set.
            params.put("token", chatProvider.getToken());
        }

        return params;
    }

    /**
     * @return the key of the callback in the pending callbacks
     */
    private synchronized int registerCallBack(RpcCallBack callBack) {
        // Synchronized so that concurrent sendRpc calls each get a distinct id. Starting from
        // 1000, the first call returns 1001 and the next 1002.
        requestIdCounter = requestIdCounter + 1;
        pendingCallbacks.put(requestIdCounter, callBack);
        return requestIdCounter;
    }

    @Override
    public void handleWork(Message msg) {
        if (msg.what == pollMessageId) {
            // Re-arming before the sweep keeps the timer running even if checkTimeouts throws.
            workHandler.sendEmptyMessageDelayed(pollMessageId, heartbeatInterval);
            checkTimeouts();
        }
    }

    /**
     * 发送房间状态消息
     *
     * @param roomId
     */
    private void sendRoomStatus(int roomId) {
        if (chatProvider == null) {
            return;
        }

        // A non-empty extra is delivered only to this room's observers, as a sendType 4 ack. It is
        // never written to the socket.
        String extra = chatProvider.getConfiguration().getExtra();

        if (!TextUtils.isEmpty(extra)) {
            MessageData data = parser.createMessageWithContent(roomId, extra);
            data.setSendType(4);
            MessageDispatcher.getInstance().notifyMessageAck(data.getRId(), data);
        }
    }

    private synchronized void checkTimeouts() {
        if (pendingCallbacks == null || pendingCallbacks.size() == 0) {
            return;
        }

        // Expired keys are collected first and removed in a second pass, because removing from the
        // SparseArray while walking it by position would shift later entries. For example, with
        // callbacks created 1000 ms and 3000 ms before a sweep, only the second one fails (3000 >
        // 2000).
        Set<Integer> keys = new HashSet<>();

        for (int i = 0; i < pendingCallbacks.size(); ++i) {
            int key = pendingCallbacks.keyAt(i);
            if (System.currentTimeMillis() - pendingCallbacks.get(key).createdAt > timeoutMillis) {
                keys.add(key);
            }
        }

        for (int key : keys) {
            RpcCallBack callBack = pendingCallbacks.get(key);
            pendingCallbacks.remove(key);
            // onError runs while this handler's lock is held.
            callBack.onError(new MessageException("调用超时"));
        }

        keys.clear();
    }

    /**
     * createdAt is stamped when the callback is built, not when it is registered.
     */
    public abstract class RpcCallBack {

        public long createdAt;

        public RpcCallBack() {
            createdAt = System.currentTimeMillis();
        }

        abstract void onResult(MessageData data);

        /**
         * Used by callbacks that do not override it: the timeout or error is only printed.
         */
        void onError(MessageException exception) {
            exception.printStackTrace();
        }
    }
}
