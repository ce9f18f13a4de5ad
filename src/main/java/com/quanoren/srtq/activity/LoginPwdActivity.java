/*
 * Login screen that signs the user in through WeChat authorization. The user must first tick the
 * agreement box (checkIndex becomes 1), and only then does the login button send an auth request.
 * The code comes back as a WXEntryEvent over EventBus, and onLoginEvent lets one code through at a
 * time, guarded by hasCode. loginWx trades that code plus the invitation code for a token.
 * getAdMsg then loads the ad config, passes it to the ad helpers and opens MainActivity. The
 * invitation code starts from Application.codeShare and may be replaced by the ShareTrace install
 * parameters when they arrive.
 */
package com.quanoren.srtq.activity;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.shoot.sharetracesdk.AppData;
import cn.net.shoot.sharetracesdk.ShareTrace;
import cn.net.shoot.sharetracesdk.ShareTraceInstallListener;

import com.quanoren.srtq.Application;
import com.quanoren.srtq.MainActivity;
import com.quanoren.srtq.R;
import com.quanoren.srtq.adutils.BaiDuAdUtils;
import com.quanoren.srtq.adutils.KsAdUtils;
import com.quanoren.srtq.base.BaseActivity;
import com.quanoren.srtq.constants.Constant;
import com.quanoren.srtq.event.WXEntryEvent;
import com.quanoren.srtq.http.CommonInterface;
import com.quanoren.srtq.http.MyModelRequestCallback;
import com.quanoren.srtq.modle.AppAdListModel;
import com.quanoren.srtq.modle.WxLoginModle;
import com.quanoren.srtq.util.MyCacheUtils;
import com.quanoren.srtq.util.MyConfig;
import com.quanoren.srtq.util.MyLog;
import com.quanoren.srtq.util.MyPackageUtil;
import com.quanoren.srtq.util.RDZToast;
import com.quanoren.srtq.util.UmInitUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginPwdActivity extends BaseActivity {

    @BindView(R.id.tv_agree)
    TextView tvAgree;
    @BindView(R.id.img_check)
    ImageView imgCheck;
    @BindView(R.id.img_check2)
    ImageView imgCheck2;
    /**
     * Agreement state: 0 means not agreed and blocks login, 1 means agreed; only the two checkbox
     * images change it.
     */
    private int checkIndex = 0;
    /**
     * Sent with the login request; it holds whichever value was written last, the application-wide
     * default or the install-trace result.
     */
    private String invitationCode;
    /**
     * True while a WeChat code is being exchanged; it stops duplicate WXEntryEvents from starting
     * a second login, and each failure path resets it.
     */
    private boolean hasCode;

    @Override
    public void initMyView() {
        super.initMyView();

        // The share SDK is set up before any auth result can arrive through onActivityResult.
        UmInitUtils.umShareInit(this);
        // Registered here and unregistered in onDestroy, so onLoginEvent only receives events
        // while the activity exists.
        EventBus.getDefault().register(this);
        // Each Chinese character is one char, so the first bracketed title fills indices 7 to 12
        // and the second fills 14 to 19; the 20-char string ends at 20.
        SpannableString spanableInfo = new SpannableString("登录即代表同意《用户协议》和《隐私政策》");
        //设置指定位置文字的颜色
        ForegroundColorSpan span1 = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.login_privacy_color));
        ForegroundColorSpan span3 = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.login_privacy_color));


        // Opens MyWebActivity with the title "服务协议", one of the two titles that make MyWebActivity
        // fetch the URL from the server instead of using the one passed in.
        ClickableSpan mSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginPwdActivity.this, MyWebActivity.class);
                intent.putExtra(MyWebActivity.WEB_TITLE, "服务协议");
                intent.putExtra(MyWebActivity.WEB_URL, Constant.USER_FW);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the colour from the ForegroundColorSpan and only removes the default link
                // underline.
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan mSpan3 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginPwdActivity.this, MyWebActivity.class);
                intent.putExtra(MyWebActivity.WEB_TITLE, "隐私政策");
                intent.putExtra(MyWebActivity.WEB_URL, Constant.USER_YS);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // End indices are exclusive: 7..13 covers the six chars of the first bracketed title, and
        // 14..20 covers the second, skipping the connector at 13.
        spanableInfo.setSpan(mSpan1, 7, 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(span1, 7, 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(mSpan3, 14, 20, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(span3, 14, 20, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvAgree.setText(spanableInfo);
        // Without LinkMovementMethod the ClickableSpans would be drawn but would never receive
        // taps.
        tvAgree.setMovementMethod(LinkMovementMethod.getInstance());
        // The shared default is set first; getShareMsg may overwrite it asynchronously, so a login
        // started before onInstall fires sends this default.
        invitationCode = Application.codeShare;
        getShareMsg();
    }


    private void getShareMsg() {
        // Both callbacks only log or set invitationCode; login does not wait for them.
        ShareTrace.getInstallTrace(new ShareTraceInstallListener() {
            @Override
            public void onInstall(AppData appData) {
                if (appData != null) {
                    String share_code = appData.getParamsData();
                    // Params are expected as key=value, and the part after the first '=' is kept.
                    // For example "code=AB12" gives "AB12", and "code=" gives "".
                    if (!TextUtils.isEmpty(share_code) && share_code.contains("=")) {
                        // The limit of -1 keeps trailing empty parts, so "code=" still yields two
                        // elements and index 1 exists; with a second '=' only the middle part is
                        // kept, e.g. "k=AB=1" gives "AB".
                        String[] codeArr = share_code.split("=", -1);
                        invitationCode = codeArr[1];
                    }
                }
                // This also logs when appData is null, in which case invitationCode stays
                // unchanged.
                MyLog.i("获取分享数据：" + appData);
            }

            @Override
            public void onError(int code, String msg) {
                MyLog.i("获取分享数据失败：" + "Get install trace info error. code=" + code + ",msg=" + msg);
            }
        });
    }


    @Override
    protected int provideContentViewId() {
        return R.layout.act_login_pwd;
    }

    @OnClick({R.id.btn_login, R.id.img_check, R.id.img_check2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // Login is refused until img_check has been tapped; no request is sent in that
                // case.
                if (checkIndex == 0) {
                    RDZToast.showToast("请认真阅读并勾选《用户协议》和《隐私政策》后登陆");
                    return;
                }
                // The loading dialog is shown before the auth request leaves the app; onPause
                // dismisses it once WeChat comes to the front.
                if (MyPackageUtil.isWxAppInstalledAndSupported(this)) {
                    showLoadingWithTv("登录中...");
                    wxAuthorization();
                } else {
                    RDZToast.showToast("请先安装微信客户端!");
                }

                break;
            case R.id.img_check:
                // Tapping the unchecked image marks agreement and swaps in the checked image
                // img_check2.
                checkIndex = 1;
                imgCheck2.setVisibility(View.VISIBLE);
                imgCheck.setVisibility(View.GONE);
                break;
            case R.id.img_check2:
                // Tapping the checked image withdraws agreement and restores the unchecked image.
                checkIndex = 0;
                imgCheck2.setVisibility(View.GONE);
                imgCheck.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to the share SDK set up in initMyView so it can finish its own
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 微信登录授权
     */
    private void wxAuthorization() {
        // The code returned for this request reaches onLoginEvent as a WXEntryEvent; nothing in
        // this method waits for it.
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        Application.iwxapi.sendReq(req);
    }

    /**
     * Runs on the main thread; while hasCode is true, later events are ignored until a failure
     * path resets the flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(WXEntryEvent event) {
        if (!hasCode) {
            hasCode = true;
            loginWx(event.getCode());
        }
    }


    @Override
    protected void onPause() {
        // Leaving for WeChat pauses this activity, so the dialog is cleared here; the requests
        // that follow do not show it again.
        super.onPause();
        dismissLoading();
    }

    /**
     * The server exchanges the one-time code, together with any invitation code, for a login
     * token.
     */
    private void loginWx(String code) {
        MyLog.i("授权返回code：" + code);

        CommonInterface.getWeiXinLogin2(code, invitationCode, new MyModelRequestCallback<WxLoginModle>() {

            @Override
            public void onMySuccess(WxLoginModle modle) {
                super.onMySuccess(modle);
                // If the activity is closing or there is no model, nothing is saved and hasCode
                // stays true.
                if (isFinishing() || modle == null) {
                    return;
                }
                // The token is written to both MyConfig and MyCacheUtils before the ad config
                // request, so it is stored even if that request fails.
                MyConfig.getInstance().setString("token_id", modle.getData().getToken());
                MyCacheUtils.saveLoginToken(modle.getData().getToken());
                getAdMsg(modle.getData().getToken());

            }

            @Override
            public void onMyErrorStatus(int errorCode, String errorMsg) {
                super.onMyErrorStatus(errorCode, errorMsg);
                if (isFinishing()) {
                    return;
                }
                // On a server error status the dialog is closed and hasCode is cleared so the next
                // WXEntryEvent can try again.
                dismissLoading();
                hasCode = false;

            }

            @Override
            public void onError(Exception ex) {
                super.onError(ex);
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                hasCode = false;
            }

        });
    }

    /**
     * Success here ends the login flow: the ad helpers get their config, MainActivity starts, and
     * this screen finishes.
     */
    private void getAdMsg(String token) {
        CommonInterface.getAdConfig(true, new MyModelRequestCallback<AppAdListModel>() {

            @Override
            public void onMySuccess(AppAdListModel modle) {
                super.onMySuccess(modle);
                // A missing model or data stops the flow before navigation; onFinish is then the
                // only place that clears hasCode.
                if (isFinishing() || modle == null || modle.getData() == null) {
                    return;
                }
                BaiDuAdUtils.setAdConfig(modle);
                KsAdUtils.setAdConfig(modle);
                RDZToast.showToast("登录成功");
                startActivity(new Intent(LoginPwdActivity.this, MainActivity.class));
                finish();

            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                hasCode = false;
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initMyView; without it EventBus would keep a reference
        // to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
