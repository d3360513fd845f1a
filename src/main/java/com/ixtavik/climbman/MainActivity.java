/*
 * Hosts the game page in a WebView with a spinning loading screen and an error screen, and runs a
 * permission-gated sign-in flow before the page loads. onCreate configures the WebView and
 * registers the JavaScript bridges. It then either loads the page at once for a stored uuid or
 * first asks for the phone-state permission under request code 1001. The permission callbacks a
 * and b settle the user id for 1001 and then call loadPageForUser, which loads the URL and asks
 * for further permissions under code 1002. invokeJsCallback is how native code calls back into the
 * page's $jsb.callback function.
 */
package com.ixtavik.climbman;

import a.b.d.a.l;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.ActivityClickListener;
import app.ui.CustomWebViewClient;
import app.ui.EvaluateJsTask;
import app.ui.PermissionDialogFragment;
import app.ui.ProgressWebChromeClient;
import app.ui.ScriptCallAdapter;
import app.ui.ScriptCallHandler;
import app.ui.TipDialogFragment;
import app.ui.UuidProvider;
import app.bridge.AdJsBridge;
import app.bridge.WebViewCacheCleaner;
import app.util.CommonUtils;
import app.report.sdk.core.init.SdkInitializer;
import app.tracker.AdTracker;

import com.iqiyi.pdztoutiao01.R;

import e.a.a.a.e_2;
import e.a.a.d_2;
import e.a.a.g;
import e.a.a.h;

import java.util.List;

public class MainActivity extends l implements    d_2 {
    public WebView webView;
    public boolean loadFailed = false;
    public boolean isLoaded = false;
    public LinearLayout loadingLayout;
    public FrameLayout errorLayout;
    public ImageView loadingBackground;
    public TextView retryText;
    public ImageView loadingImage;
    public ObjectAnimator animator;
    public String baseUrl = "";
    public String uid = "";
    public String pid = "";

    /**
     * 加载用户的游戏页面，并申请其余权限
     */
    public final void loadPageForUser(String myuid, String mypid) {
        // The page starts loading before the 1002 permission request is issued; that request's
        // outcome arrives later through a or b.
        webView.loadUrl(buildUrl(myuid, mypid));

        // This local pid shadows the pid field, and activation is sent with "0" for all three ids
        // rather than the uid and pid passed in.
        String pid = "0";
        String cid = "0";
        String aid = "0";
        AdTracker.getInstance().activate(pid,cid,aid);
        String[] reqPermissions = new String[] {
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
        };
        e_2 helper = e_2.a(this);
        String tip = helper.a().getString(h.rationale_ask);
        String confirm = helper.a().getString(android.R.string.ok);
        String cancel = helper.a().getString(android.R.string.cancel);
        // The rationale and button texts come from resources here, unlike the hard-coded texts of
        // the 1001 request.
        CommonUtils.requestPermissions(new g(helper, reqPermissions, 1002, tip, confirm, cancel, -1, null));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A translucent window format is set before setContentView inflates the layout.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_main);
        webView = findViewById(R.id.wv_main);
        loadingLayout = findViewById(R.id.ll_loading);
        loadingBackground = findViewById(R.id.iv_loading_bg);
        loadingImage = findViewById(R.id.iv_loading);

        // 加载失败界面的element
        errorLayout = findViewById(R.id.fl_error);
        retryText = findViewById(R.id.tv_retry);


        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadsImagesAutomatically(true); //加载图片
        webView.requestFocusFromTouch();

        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Remote debugging of the page is on only for debuggable builds.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webView.setWebChromeClient(new ProgressWebChromeClient(this));
        webView.setWebViewClient(new CustomWebViewClient(this));
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setDrawingCacheEnabled(true);
        WebViewCacheCleaner cacheCleaner = new WebViewCacheCleaner(this, webView);
        webView.addJavascriptInterface(cacheCleaner, "iqiyi");
        retryText.setOnClickListener(new ActivityClickListener(this));

        baseUrl = "https://game.example/gate/channel/channel_android.html";

        /**
         * 添加 jsbridge 并设置 js 回调
         */
        AdJsBridge bridge = new AdJsBridge(this);
        bridge.setJsCallback(new ScriptCallAdapter(this));
        webView.addJavascriptInterface(bridge, "iqiyi");

        /* 获取UUID 启动加载界面 */
        String myuid = (String)CommonUtils.getPreference(this, "uuid", "");
        if ( myuid != null && !"".equals(myuid) && !"UNKNOWN".equals(myuid) ) {
            uid = myuid;
            pid = "";
            loadPageForUser(uid, pid);
        } else {
            String[] reqPermissions = new String[] {
                    Manifest.permission.READ_PHONE_STATE
            };
            e_2 helper = e_2.a(this);
            CommonUtils.requestPermissions(new g(helper, reqPermissions, 1001,
                    "读取本机识别码，用于创建游客身份ID",
                    "确定", "取消", -1, null));
        }

        // The spinner turns one full circle every 800 ms and restarts until onDestroy cancels it.
        animator = ObjectAnimator.ofFloat(loadingImage, "rotation", 0f, 360f);
        animator.setDuration(800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();
    }

    /** 显示加载界面
     */
    public static void showLoading(MainActivity activity) {
        activity.loadingBackground.setVisibility(View.VISIBLE);
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.errorLayout.setVisibility(View.GONE);
    }

    /** 显示加载失败界面
     */
    public static void showError(MainActivity activity) {
        // Unlike showLoading, this hides the spinner layout but keeps the background, leaving the
        // error layout and its retry text on top of it.
        activity.loadingLayout.setVisibility(View.GONE);
        activity.loadingBackground.setVisibility(View.VISIBLE);
        activity.errorLayout.setVisibility(View.VISIBLE);
    }

    /**隐藏加载动画
     */
    public static void hideLoading(MainActivity activity) {
        // The error layout's visibility is not changed here.
        activity.loadingLayout.setVisibility(View.GONE);
        activity.loadingBackground.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume makes the same call.
        SdkInitializer.track(this);
    }

   @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The upper 16 bits of requestCode hold a one-based index, with 0 meaning none; for
        // example, 0x00020001 gives index 2, which is used as 1 after the decrement.
        c_4.c(); int index = (requestCode >> 16) & 0xffff;
        if (index != 0) { index--;
            String who = l.a(index); l.c(index);
            if (who == null) {
                Log.w("FragmentActivity", "Activity result delivered for unknown Fragment.");
            } else if (c_4.a(who) == null) {
                Log.w("FragmentActivity", "Activity result no fragment exists for who: " + who);
            }
        }

        // Every result is passed on to CommonUtils, whatever its index bits hold.
        CommonUtils.onRequestPermissionsResult(requestCode,permissions,grantResults,this);
    }

    @Override
    public void onResume() {
        super.onResume();
        SdkInitializer.track(this);
    }

    @Override
    public void a(int requestCode, List<String> perms) {
        // On this 1001 path no device id is read: a tip dialog is shown and the id comes from
        // UuidProvider before the page loads.
        if( 1001 == requestCode ) {
            new TipDialogFragment().a(d(), "tip_dialog");
            uid = UuidProvider.getUuid(this);
            pid = "";
            loadPageForUser(uid, pid);
        } else if( 1002 == requestCode ) {
            // For 1002 only a dialog is shown, because the page is already loading.
            new PermissionDialogFragment().a(d(), "permission");
        }
    }

    @Override
    public void b(int requestCode, List<String> perms) {
        if( 1001 == requestCode ) {

            TelephonyManager telephonyManager = (TelephonyManager)this.getSystemService(TELEPHONY_SERVICE);

            String uidString = "";
            // For 1001 the grant is checked again here instead of relying on perms, and the device
            // id is read only if READ_PHONE_STATE is granted at this moment.
            if (a.b.d.b.a_2.a(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                uidString = "";
            } else {
                // getDeviceId is used below API 26 (O), and getImei from O on.
                if( Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    uidString = telephonyManager.getDeviceId();
                } else {
                    uidString = telephonyManager.getImei();
                }
            }

            // A null, empty or UNKNOWN id falls back to UuidProvider, with the same tip dialog as
            // the other 1001 path.
            if (uidString == null || "".equals(uidString) || "UNKNOWN".equals(uidString)) {
                /*根据自己的情况， 显示对话框*/
                new TipDialogFragment().a(d(), "tip_dialog");
                uidString = UuidProvider.getUuid(this);
            }

            uid = uidString;
            pid = "";
            // The same uid is passed as both login arguments.
            AdTracker.getInstance().login(uid, uid);
            Bundle bundle = new Bundle();
            // The method entry is added only when a_9 returns false for "mobile"; is_success is
            // always "yes".
            if (!a.b.b.a.a.a_2.a_9("mobile")) {
                bundle.putString("method", "mobile");
            }
            bundle.putString("is_success", "yes");
            a.b.b.a.a.a_2.a("register", bundle);
            loadPageForUser(uid, pid);
        } else if( 1002 == requestCode ) {
            // For 1002 a new bridge with a ScriptCallHandler callback is registered under the same
            // JavaScript name, replacing the ScriptCallAdapter-based one from onCreate.
            AdJsBridge bridge = new AdJsBridge(this);
            bridge.setJsCallback(new ScriptCallHandler(this));
            webView.addJavascriptInterface(bridge, "iqiyi");
        }
    }

    public final String buildUrl(String uid, String pid) {
        // pid is appended only when non-empty: uid "u1" with pid "" gives baseUrl + "?uid=u1", and
        // pid "7" adds "&pid=7".
        String qpid = TextUtils.isEmpty(pid) ? "" : "&pid=" + pid;
        String uidget = "?uid="+uid;
        return baseUrl + uidget + qpid;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The WebView is emptied, its history cleared and it is detached from its parent
            // before destroy; webView is then nulled so this guard skips the block on a repeat
            // call.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        // Stops the spinner started in onCreate.
        animator.cancel();
        AdTracker.getInstance().unregisterNetworkReceiver();
        super.onDestroy();
    }

    public final void invokeJsCallback(String methodName, String...params) {
        final String jsScript;
        // With params, methodName "f" and params "a", "b" give "$jsb.callback(f ,a, b)"; values
        // are inserted as written, so a string argument needs its own JavaScript quotes.
        if (params != null && params.length > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("$jsb.callback").append("(");
            sb.append(methodName).append(" ,");
            StringBuilder submit = new StringBuilder();
            for (String param : params) {
                submit.append(param).append(", ");
            }

            // Drops the separator after the last param; every param adds at least two characters,
            // so this check always passes here.
            if (submit.length() >= 2) {
                submit.delete(submit.length() - 2, submit.length());
            }

            sb.append(submit.toString());

            sb.append(")");
            jsScript = sb.toString();
        } else {
            // With no params, methodName "f" gives "$jsb.callback(f)".
            StringBuilder sb = new StringBuilder();
            sb.append("$jsb.callback").append("(");
            sb.append(methodName).append(")");
            jsScript = sb.toString();
        }

        // Evaluation is posted to the UI thread, so callers on any thread can use this method.
        runOnUiThread(new EvaluateJsTask(this, jsScript));
    }
}
