/*
 * Gson model of the upgrade check reply: a status code plus the upgrade details object.
 */
package com.xiaomi.miclick.remote;

public class VersionResponse {

    int code;

    VersionResponseData data;

    public int getCode() {
        return this.code;
    }

    public VersionResponseData getData() {
        return this.data;
    }
}
