/*
 * A plain Gson bean whose field names are the JSON keys (rId, uData, response and so on), so
 * renaming a field changes the wire format. uData carries the sender's profile, and response
 * carries the server's answer to a call. response has no setter, so it is filled only when Gson
 * parses a message from the server.
 */
package com.galvivo.plugin.chat;

import com.google.gson.Gson;

/**
 * One chat message as it travels on the socket. sendType: 0 broadcast, 1 dispatched by the
 * server, 2 call (rpc) with its reply, 4 local room status. code: 0 join, 1 exit, 2 text.
 */
public class MessageData {
    private int rId;
    private int sendType;
    private int code;
    private int rpcId;
    private int selfFlag;
    private int type;
    private long time;
    private String content;
    private UDataBean uData;
    private ResponseBean response;

    public int getRId() {
        return rId;
    }

    public void setRId(int rId) {
        this.rId = rId;
    }

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getRpcId() {
        return rpcId;
    }

    public void setRpcId(int rpcId) {
        this.rpcId = rpcId;
    }

    public int getSelfFlag() {
        return selfFlag;
    }

    public void setSelfFlag(int selfFlag) {
        this.selfFlag = selfFlag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public UDataBean getUData() {
        return uData;
    }

    public void setUData(UDataBean uData) {
        this.uData = uData;
    }

    public ResponseBean getResponse() {
        return response;
    }

    /**
     * The JSON written to the socket.
     */
    @Override
    public String toString() {
        // Builds a new Gson on each call. Fields go out under their Java names, and Gson leaves
        // out null fields such as an unset uData, content or response.
        return new Gson().toJson(this);
    }

    /**
     * The sender's profile, nested under the uData key. level has no getter, so it is written to
     * JSON but never read back through this class.
     */
    public static class UDataBean {
        private int uid;
        private String nickname;
        private String avatar;
        private int level;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }

    /**
     * The server's answer to a call (join, exit).
     */
    public static class ResponseBean {
        /**
         * Set only by Gson from the server's JSON, and 0 when the key is absent.
         */
        private int code;

        public int getCode() {
            return code;
        }
    }
}
