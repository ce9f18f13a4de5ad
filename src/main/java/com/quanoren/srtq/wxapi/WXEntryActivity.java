/*
 * Receives callbacks from the WeChat Open SDK: onCreate passes the launching intent to the shared
 * Application.iwxapi, which dispatches the result back to onReq or onResp here. A successful login
 * response posts its code and state as a WXEntryEvent on the default EventBus. A denied or
 * cancelled login shows a toast. The activity closes itself after handling any response.
 */
package com.quanoren.srtq.wxapi;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.quanoren.srtq.Application;
import com.quanoren.srtq.event.WXEntryEvent;
import com.quanoren.srtq.util.MyLog;
import com.quanoren.srtq.util.RDZToast;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("testDemo", "onCreate: ");
        // This relies on Application.iwxapi already being created, since it is read without a null
        // check.
        Application.iwxapi.handleIntent(getIntent(), this);
    }


    /**
     * Requests sent from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode){
            case BaseResp.ErrCode.ERR_OK:
                MyLog.e("testDemo", "onResp OK");
                // Other successful response types post nothing, but the activity still finishes.
                if (resp instanceof SendAuth.Resp) {
                    SendAuth.Resp wechatResp = (SendAuth.Resp) resp;
                    String code = wechatResp.code;
                    String state = wechatResp.state;
                    EventBus.getDefault().post(new WXEntryEvent(code,state));
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                MyLog.e("testDemo", "onResp ERR_AUTH_DENIED");
                RDZToast.showToast("授权失败");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                MyLog.e("testDemo", "onResp ERR_USER_CANCEL ");
                RDZToast.showToast("授权取消");
                break;
            // Other error codes are logged without any message to the user.
            default:
                MyLog.e("testDemo", "onResp default errCode "+resp.errCode);
        }
        // Reached on every branch, so the activity never stays open after a response.
        finish();
    }
}
