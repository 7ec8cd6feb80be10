/*
 * Whole response body of DataApi.consumePoint, with code, msg and a data object of level and
 * point. Only data lacks @Expose, so a Gson that requires @Expose would leave it null.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RespConsumePoint {

    @Expose
    @SerializedName("msg")
    private String msg;

    @Expose
    @SerializedName("code")
    private int code;

    @SerializedName("data")
    private RespConsumePoint$DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public RespConsumePoint$DataBean getData() {
        return data;
    }
}
