package com.quanoren.srtq;

import android.os.Build;
import android.webkit.WebView;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import cn.net.shoot.sharetracesdk.ShareTrace;

import com.quanoren.srtq.adutils.BaiDuSdkInitUtil;
import com.quanoren.srtq.adutils.KSSdkInitUtil;
import com.quanoren.srtq.http.AppRequestInterceptor;
import com.quanoren.srtq.util.MyConfig;
import com.quanoren.srtq.util.X5WebViewUtil;
import com.sd.lib.http.RequestManager;
import com.sd.lib.http.cookie.SerializableCookieStore;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;

/**
 * 项目中的application类
 */
public class Application extends MultiDexApplication {

    /**
     * Set in onCreate, so getApplication returns null until onCreate has run.
     */
    private static Application instance;
    public static int rightNum; //答对的题目总数
    public static int gold; //金币
    public static int jinLi; //精力
    public static int level; //等级
    public static String codeShare; //口令匹配
    public static IWXAPI iwxapi;//微信API
    public static boolean hasDb;

    public static Application getApplication() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Starts empty rather than null on each process start.
        codeShare = "";
        MultiDex.install(this);
        instance = this;

        MyConfig.getInstance().init(this);
        //设置缓存类
        RequestManager.getInstance().setCookieStore(new SerializableCookieStore(getApplicationContext()));
        RequestManager.getInstance().setRequestInterceptor(new AppRequestInterceptor());

        // From Android P, a WebView data directory cannot be shared between processes. Suffixing
        // with the process name gives each process its own directory, the same at every launch.
        // This must run before any WebView is created in the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName();
            WebView.setDataDirectorySuffix(processName);
        }

        //umeng 的sdk
        UMConfigure.setLogEnabled(false);
        // Only preInit runs here; the Umeng SDK is not fully initialized in onCreate.
        UMConfigure.preInit(this, getString(R.string.umeng_appkey), "Umeng");
        //第一个参数为应用程序上下文，第二个参数为微信平台appId
        iwxapi = WXAPIFactory.createWXAPI(getApplicationContext(), getResources().getString(R.string.wx_app_id), false);
        //将应用的appId注册到微信
        iwxapi.registerApp(getResources().getString(R.string.wx_app_id));

        // The flag defaults to false, so on a first launch none of these SDKs start here. Until
        // the flag is stored as true, initOtherSdk has to be called from elsewhere.
        if (MyConfig.getInstance().getBoolean("isUserCheck", false)) {
            initOtherSdk();
        }
    }


    /**
     * Public so it can also be invoked after onCreate, once the flag condition is met.
     */
    public void initOtherSdk() {
        KSSdkInitUtil.initSDK(this);
        BaiDuSdkInitUtil.initSDK(this);
        X5WebViewUtil.init(this);
        initBugly();
        AppRequestInterceptor.initAppInfo();
        ShareTrace.init(this);
    }

    private void initBugly() {
        // 第三个参数为SDK调试模式开关，调试模式的行为特性如下：
        // 输出详细的Bugly SDK的Log；
        // 每一条Crash都会被立即上报；
        // 自定义日志将会在Logcat中输出。
        // 建议在测试阶段建议设置成true，发布时设置为false。
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }


}
