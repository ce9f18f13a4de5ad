// Shared by the Kuaishou and Baidu ad SDK stand-ins: the plain ad view ("广告" on a solid colour) and the
// plain ad dialog that plays for a given time.
package adstandin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

public final class AdStandIn {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdStandIn() {
    }

    public static View adView(Context context, int color, int heightDp) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setTextColor(Color.WHITE);
        view.setTextSize(20);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                heightDp < 0 ? heightDp : (int) (heightDp * context.getResources().getDisplayMetrics().density)));
        return view;
    }

    /**
     * Shows a plain ad dialog. After ms: end, dismiss, close. Closed by the user (back) before: close only.
     */
    public static void play(Context context, long ms, int color, final Runnable end, final Runnable close) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(adView(context, color, 200));
        final Runnable timer = new Runnable() {
            @Override
            public void run() {
                end.run();
                dialog.setOnCancelListener(null);
                dialog.dismiss();
                close.run();
            }
        };
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                MAIN.removeCallbacks(timer);
                close.run();
            }
        });
        dialog.show();
        MAIN.postDelayed(timer, ms);
    }
}
