/*
 * Builds outgoing chat messages stamped with the logged-in user's identity and decides whether a
 * message was sent by that user. The user record is parsed once, from IUserProvider's JSON at
 * construction. Nickname, avatar, uid and level therefore keep their first values, while login
 * state is queried again on each call. Builders start from createBaseMessage, which returns null
 * when no one is logged in.
 */
package com.galvivo.chat.core;

import com.galvivo.chat.model.UserData;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.chat.MessageData;
import com.galvivo.plugin.provider.IUserProvider;
import com.galvivo.utils.utils.GsonHelper;

public class MessageParser {

    private IUserProvider userProvider;
    private UserData userData;

    public MessageParser() {
        userProvider = (IUserProvider) ComponentManager.getInstance().getProvider(IUserProvider.class);

        // getUserInfo is called directly, so a user provider must be available when the parser is
        // constructed.
        userData = GsonHelper.getInstance().fromJson(userProvider.getUserInfo(), UserData.class);
    }

    /**
     * 标记是否自己
     *
     * @param data 数据
     */
    public void markSelfFlag(MessageData data) {
        if (data.getUData() == null || userData == null) {
            return;
        }

        // selfFlag becomes 1 when the sender uid equals the cached user id, otherwise 0. It is
        // left unchanged when either sender info or the parsed user is missing.
        data.setSelfFlag(data.getUData().getUid() == userData.getUser().getId() ? 1 : 0);
    }

    /**
     * 根据 Code 创建消息 (进出聊天室)
     *
     * @param roomId roomId
     * @param code   code
     * @return MessageData
     */
    public MessageData createMessageWithCode(int roomId, @Code int code) {
        MessageData data = createBaseMessage();
        // When logged out, falls back to a bare message with no sender info, so join and exit
        // requests can still be built. sendRpc tries fillSenderInfo again before sending.
        if (data == null) {
            data = new MessageData();
        }
        data.setCode(code);
        data.setSelfFlag(1);
        data.setRId(roomId);
        // sendType 0 is only a default here. sendRpc overwrites it with 2 and sendRoomStatus with
        // 4.
        data.setSendType(0);
        return data;
    }

    /**
     * 根据 content 创建消息
     *
     * @param roomId  roomId
     * @param content content
     * @return MessageData
     */
    public MessageData createMessageWithContent(int roomId, String content) {
        MessageData data = createBaseMessage();

        // Code 2 marks a content message, the same code sendMessage sets before sending.
        data.setCode(2);

        data.setContent(content);

        data.setRId(roomId);

        data.setSelfFlag(1);

        data.setSendType(0);

        return data;
    }

    /**
     * 创建临时消息，填充发送者信息
     *
     * @return MessageData
     */
    public MessageData createBaseMessage() {
        // 未登录时返回 null
        if (userProvider == null || !userProvider.isLogin()) {
            return null;
        }

        MessageData data = new MessageData();
        data.setType(1);
        data.setTime(System.currentTimeMillis());
        data.setSelfFlag(1);
        MessageData.UDataBean uDataBean = new MessageData.UDataBean();
        // Every sender field comes from the user record cached at construction.
        uDataBean.setNickname(userData.getUser().getNickname());
        uDataBean.setAvatar(userData.getUserDetail().getAvatar());
        uDataBean.setUid(userData.getUser().getId());
        uDataBean.setLevel(userData.getUserDetail().getLevel());

        data.setUData(uDataBean);

        return data;
    }

    /**
     * 填充发送者信息
     * @param data
     */
    public void fillSenderInfo(MessageData data) {
        MessageData base = createBaseMessage();
        if (base == null) {
            return;
        }
        // Only uData is copied from the fresh base message, and the other fields of data are kept.
        // When logged out, data is left unchanged.
        data.setUData(base.getUData());
    }

    public boolean isSelfMessage(MessageData data) {
        // Returns false when logged out or when the message has no sender. Otherwise it compares
        // the sender uid with the cached user id.
        if (userProvider == null || !userProvider.isLogin()) {
            return false;
        }

        if (data == null || data.getUData() == null) {
            return false;
        }

        return data.getUData().getUid() == userData.getUser().getId();
    }

    @interface Status {
    }

    @interface Code {
    }

    public @interface SendType {
    }

    /**
     * 消息类型
     */
    @interface Type {
    }

    @interface UserType {
    }
}
