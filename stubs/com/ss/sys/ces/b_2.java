// Stand-in for the security SDK (obfuscated com.ss.sys.ces.b_2): keeps the params and app key it is
// given; with no security server here nothing is pulled or reported.
package com.ss.sys.ces;

import android.content.Context;

import app.security.SecuritySdkApi;

import java.util.HashMap;

public class b_2 implements SecuritySdkApi {
    public final HashMap<String, Object> params = new HashMap<>();
    public final String appKey;
    public int regionType;

    public b_2(String appKey) {
        this.appKey = appKey;
    }

    public static SecuritySdkApi a(Context context, String appKey) {
        return new b_2(appKey);
    }

    @Override
    public void setParams(String key, String value) {
        params.put(key, value);
    }

    @Override
    public void reportNow(String reportData) {
    }

    @Override
    public String pullVer(String manageKey) {
        return "";
    }

    @Override
    public void setCustomInfo(HashMap<String, Object> info) {
        params.putAll(info);
    }

    @Override
    public void SetRegionType(int type) {
        regionType = type;
    }

    @Override
    public String getDeviceID() {
        return "";
    }

    @Override
    public String getAppKey() {
        return appKey;
    }

    @Override
    public String pullSg() {
        return "";
    }
}
