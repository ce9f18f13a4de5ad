/*
 * Exercises the invite and pay-code screens from a logged-in MainActivity. openInvite reaches the
 * invite screen by tapping through the UI and replays the intent that main started. decode reads a
 * QR ImageView's bitmap with ZXing, and the decoded link is both fetched over the network and
 * reused as the invite code for a second account. WeChat sharing is captured by replacing
 * Application.iwxapi with a dynamic proxy that records each sendReq argument. Preferences are
 * snapshotted as one string to show that the pay flow leaves them unchanged.
 */
package com.quanoren.srtq.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quanoren.srtq.*;
import com.quanoren.srtq.base.BaseFragment;
import com.tencent.mm.opensdk.modelmsg.*;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class InvterActivityTest extends AppTest {

    private static MainActivity startMain(String code) throws Exception {
        login(code, "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work queued during setup before the caller starts tapping.
        idle();
        return main;
    }

    private static InvterActivity openInvite(String code) throws Exception {
        MainActivity main = startMain(code);
        tap(main, R.id.layout3);
        tap(main, R.id.llMeInvite);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(InvterActivity.class.getName(), intent.getComponent().getClassName());
        // Replaying main's intent gives the invite screen whatever extras main put on it.
        InvterActivity inv = Robolectric.buildActivity(InvterActivity.class, intent).setup().get();
        // The QR image is set asynchronously, so the screen is returned only once it has a
        // drawable.
        waitFor(() -> ((ImageView) inv.findViewById(R.id.imgCode)).getDrawable() != null);
        return inv;
    }

    private static String decode(Activity activity, int id) throws Exception {
        // The cast requires the QR to be set as a BitmapDrawable; any other drawable type fails
        // the test.
        Bitmap b = ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        // Fills the array row by row with a stride equal to the width, which is the ARGB layout
        // RGBLuminanceSource reads.
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // HybridBinarizer turns luminance into black and white before QRCodeReader decodes it; an
        // unreadable image throws, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void tap(Activity activity, int id) throws Exception {
        // performClick returns true only when a click listener ran, so a view without a handler
        // fails here.
        assertTrue(activity.findViewById(id).performClick());
        idle();
    }

    private static String prefs() {
        // getAll().toString() turns the whole preference file into one string, so a before and
        // after comparison catches any added, removed or changed key.
        return RuntimeEnvironment.getApplication().getSharedPreferences("my_config", 0).getAll().toString();
    }

    @Test
    public void emptyInviteScreenShowsTipsQrOfLinkAndSharesAndCopiesLink() throws Exception {
        InvterActivity inv = openInvite("t7-invite-empty");
        assertEquals(View.VISIBLE, inv.findViewById(R.id.rlTips).getVisibility());
        assertEquals(View.GONE, inv.findViewById(R.id.llList).getVisibility());
        String link = decode(inv, R.id.imgCode);
        assertTrue(link.matches("http://[^/]+/web/invite\\.html\\?code=\\d+"));
        try (InputStream page = new URL(link).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8)
                    .contains("href=\"srtq://open?code=" + link.substring(link.indexOf("code=") + 5) + "\""));
        }
        List<SendMessageToWX.Req> sent = new ArrayList<>();
        // Only sendReq calls are recorded; the handler answers every other call with false.
        Application.iwxapi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class},
                (p, m, a) -> m.getName().equals("sendReq") && sent.add((SendMessageToWX.Req) a[0]));
        tap(inv, R.id.tvTips2);
        tap(inv, R.id.llWx);
        // The tip link and the WeChat button must each send exactly one request.
        assertEquals(2, sent.size());
        for (SendMessageToWX.Req req : sent) {
            assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
            assertEquals(link, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        }
        tap(inv, R.id.llImgCode);
        assertEquals(link, ((ClipboardManager) inv.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到粘贴板", ShadowToast.getTextOfLatestToast());
        tap(inv, R.id.img_back);
        assertTrue(inv.isFinishing());
    }

    @Test
    public void invitedFriendIsListedAndRewardWithdrawsOnceThenRefused() throws Exception {
        String link = decode(openInvite("t7-invite-host"), R.id.imgCode);
        // The guest logs in with the host's code, then the host logs back in, so the screen built
        // next loads the host's invite data.
        login("t7-invite-guest", link.substring(link.indexOf("code=") + 5));
        login("t7-invite-host", "");
        // Built without an intent, unlike openInvite, so the list must load without any extras
        // from main.
        InvterActivity inv = Robolectric.buildActivity(InvterActivity.class).setup().get();
        waitFor(() -> inv.findViewById(R.id.llList).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, inv.findViewById(R.id.rlTips).getVisibility());
        assertEquals("1", text(inv, R.id.tvTotal));
        assertEquals("1.00", text(inv, R.id.tvMoney));
        // A positive height shows that the first row was laid out and not merely bound.
        assertTrue(((RecyclerView) inv.findViewById(R.id.rcv)).getChildAt(0).getHeight() > 0);
        // Expects a name row and then a date-time row, each followed by the "|" separator.
        assertTrue(texts(inv.findViewById(R.id.rcv)).matches("微信用户\\d+\\|\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\\|"));
        assertTrue(texts(inv.findViewById(R.id.ll_msg)).contains(" 邀请好友获得1.00元|"));
        tap(inv, R.id.tvTakeMoney);
        // The toast appears only after the withdraw reply, so the test polls rather than asserting
        // right after the tap.
        waitFor(() -> "提现成功：1.00元".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> text(inv, R.id.tvMoney).equals("0.00"));
        // A second withdrawal with a zero balance must be refused with its own toast.
        tap(inv, R.id.tvTakeMoney);
        waitFor(() -> "暂无可提现金额".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void noVipDialogOpensPayCodeWithQrAndPriceLeavingUserUnpaid() throws Exception {
        MainActivity main = startMain("t7-pay-code");
        BaseFragment me = ReflectionHelpers.getField(main, "meFragment");
        // Both the flag and the dialog method are private, so the flag is forced on reflectively
        // before the dialog is raised.
        ReflectionHelpers.setField(BaseFragment.class, me, "isShowVipBtn", true);
        ReflectionHelpers.callInstanceMethod(BaseFragment.class, me, "showNoVipNumDialog");
        assertEquals("温馨提示!|您尚未开通正式版!|确定|去开通|", dialogTexts());
        // Snapshot taken before the pay screen opens; the final comparison shows that opening it
        // and showing the code write nothing to preferences.
        String before = prefs();
        clickDialog("去开通");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PayCodeActivity.class.getName(), intent.getComponent().getClassName());
        PayCodeActivity pay = Robolectric.buildActivity(PayCodeActivity.class, intent).setup().get();
        waitFor(() -> ((ImageView) pay.findViewById(R.id.imgPayCode)).getDrawable() != null);
        assertEquals("¥9.90", text(pay, R.id.tvPayPrice));
        assertTrue(decode(pay, R.id.imgPayCode).matches("http://[^/]+/web/pay\\.html\\?uid=\\d+&order=\\d+"));
        assertEquals(before, prefs());
    }
}
