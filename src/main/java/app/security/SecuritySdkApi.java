/*
 * Declares the calls a security SDK instance offers: setting parameters, custom info and region
 * type, reporting data, and reading the device ID, app key and pulled values.
 */
package app.security;

import java.util.HashMap;

public abstract interface SecuritySdkApi {
    public abstract void setParams(String key, String value);

    public abstract void reportNow(String reportData);

    public abstract String pullVer(String manageKey);

    public abstract void setCustomInfo(HashMap<String, Object> params);

    public abstract void SetRegionType(int type);

    public abstract String getDeviceID();

    public abstract String getAppKey();

    public abstract String pullSg();
}
