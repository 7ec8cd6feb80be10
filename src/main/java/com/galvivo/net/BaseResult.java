/*
 * Gson-mapped reply envelope shared by the API calls.
 */
package com.galvivo.net;

import com.google.gson.annotations.SerializedName;

/**
 * Reply envelope {code, msg, data}; code 200 means success.
 */
public class BaseResult<T> {
    @SerializedName("code")
    private int code;
    /**
     * Either "msg" or "message" in the JSON fills this field, and getMsg and getMessage both
     * return it.
     */
    @SerializedName(value = "msg", alternate = {"message"})
    private String msg;
    @SerializedName("data")
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
