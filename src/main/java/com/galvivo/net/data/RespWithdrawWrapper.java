/*
 * Withdraw record list reply with a result code, a message and a RespWithdraw list.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The withdraw record list reply.
 */
public class RespWithdrawWrapper {
    private int code;
    /**
     * Gson fills this field from the JSON key "msg", so the Java name and the wire name differ.
     */
    @SerializedName("msg")
    private String message;
    private List<RespWithdraw> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<RespWithdraw> getData() {
        return data;
    }
}
