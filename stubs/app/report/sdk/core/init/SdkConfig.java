// Stand-in for the analytics SDK's configuration: the app name, channel and activity flag.
package app.report.sdk.core.init;

public class SdkConfig {
    public final String appName;
    public final String channel;
    public final int activity;

    public SdkConfig(String appName, String channel, int activity) {
        this.appName = appName;
        this.channel = channel;
        this.activity = activity;
    }
}
