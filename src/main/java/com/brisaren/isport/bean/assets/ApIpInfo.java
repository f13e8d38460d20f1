package com.brisaren.isport.bean.assets;

import com.google.gson.annotations.SerializedName;

/**
 * Alipay app parameters the server hands out for the withdrawal sign-in.
 */
public class ApIpInfo {

    private String appid;
    private String pid;
    @SerializedName("app_private_key")
    private String _$AppPrivateKey138;

    public String getAppid() {
        return appid;
    }

    public String getPid() {
        return pid;
    }

    public String get_$AppPrivateKey138() {
        return _$AppPrivateKey138;
    }
}
