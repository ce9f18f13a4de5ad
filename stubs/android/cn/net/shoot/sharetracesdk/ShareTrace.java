// Stand-in for the ShareTrace attribution SDK: wake-up params come from the launching intent's link;
// there is no attribution server here, so the install trace reports an error.
package cn.net.shoot.sharetracesdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class ShareTrace {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** Reports the query of the intent's link (e.g. srtq://open?code=AB12 gives "code=AB12"), nothing without one. */
    public static void getWakeUpTrace(Intent intent, ShareTraceWakeUpListener listener) {
        Uri uri = intent == null ? null : intent.getData();
        String params = uri == null ? null : uri.getQuery();
        if (!TextUtils.isEmpty(params) && listener != null) {
            listener.onWakeUp(new AppData(params));
        }
    }

    public static void getInstallTrace(final ShareTraceInstallListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(-1, "no attribution server");
            }
        });
    }
}
