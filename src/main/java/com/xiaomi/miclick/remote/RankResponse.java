/*
 * Gson model of the rank reply: a status code and an integer payload in data.
 */
package com.xiaomi.miclick.remote;

import com.google.gson.annotations.SerializedName;

public class RankResponse {

    @SerializedName("code")
    int code;

    private int data;

    public int getCode() {
        return code;
    }

    public int getData() {
        return data;
    }
}
