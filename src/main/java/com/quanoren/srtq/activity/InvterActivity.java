package com.quanoren.srtq.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quanoren.srtq.Application;
import com.quanoren.srtq.R;
import com.quanoren.srtq.adapter.InviteMsgAdapter;
import com.quanoren.srtq.adapter.InviteUserAdapter;
import com.quanoren.srtq.base.BaseActivity;
import com.quanoren.srtq.http.CommonInterface;
import com.quanoren.srtq.http.MyModelRequestCallback;
import com.quanoren.srtq.modle.BaseModle;
import com.quanoren.srtq.modle.InviteModle;
import com.quanoren.srtq.util.QRCodeUtil;
import com.quanoren.srtq.util.RDZToast;
import com.quanoren.srtq.widget.AutoPollRecyclerView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.util.List;

/**
 * 邀请好友：邀请奖励、提现、已邀请好友、邀请链接二维码、分享到微信
 */
public class InvterActivity extends BaseActivity {

    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.rv_auto_poll)
    AutoPollRecyclerView rv_auto_poll;
    @BindView(R.id.ll_msg)
    LinearLayout ll_msg;
    @BindView(R.id.tvTips)
    TextView tvTips;
    @BindView(R.id.tvMoney)
    TextView tvMoney;
    @BindView(R.id.rcv)
    RecyclerView rcv;
    @BindView(R.id.rlTips)
    RelativeLayout rlTips;
    @BindView(R.id.llList)
    LinearLayout llList;
    @BindView(R.id.tvTotal)
    TextView tvTotal;
    @BindView(R.id.imgCode)
    ImageView imgCode;

    private InviteUserAdapter userAdapter;
    private InviteMsgAdapter msgAdapter;
    private String inviteUrl;

    @Override
    protected int provideContentViewId() {
        return R.layout.act_invter;
    }

    @Override
    public void initMyView() {
        super.initMyView();
        setbar(viewTop);
        rcv.setLayoutManager(new LinearLayoutManager(this));
        userAdapter = new InviteUserAdapter();
        rcv.setAdapter(userAdapter);
        rv_auto_poll.setLayoutManager(new LinearLayoutManager(this));
        msgAdapter = new InviteMsgAdapter();
        rv_auto_poll.setAdapter(msgAdapter);
        getInviteInfo();
    }

    private void getInviteInfo() {
        CommonInterface.getInviteInfo(new MyModelRequestCallback<InviteModle>() {
            @Override
            public void onMySuccess(InviteModle model) {
                super.onMySuccess(model);
                if (isFinishing() || model == null || model.getData() == null) {
                    return;
                }
                showInviteInfo(model.getData());
            }
        });
    }

    private void showInviteInfo(InviteModle.DataBean data) {
        tvMoney.setText(data.getMoney());
        tvTotal.setText(String.valueOf(data.getTotal()));
        List<InviteModle.UserBean> users = data.getList();
        if (users != null && users.size() > 0) {
            llList.setVisibility(View.VISIBLE);
            rlTips.setVisibility(View.GONE);
            userAdapter.setNewData(users);
        } else {
            llList.setVisibility(View.GONE);
            rlTips.setVisibility(View.VISIBLE);
        }
        List<String> msgs = data.getMsgList();
        if (msgs != null && msgs.size() > 0) {
            ll_msg.setVisibility(View.VISIBLE);
            msgAdapter.setNewData(msgs);
            rv_auto_poll.start();
        } else {
            rv_auto_poll.stop();
            ll_msg.setVisibility(View.GONE);
        }
        inviteUrl = data.getInviteUrl();
        if (!TextUtils.isEmpty(inviteUrl)) {
            imgCode.setImageBitmap(QRCodeUtil.createQRCode(inviteUrl, 400));
        }
    }

    @OnClick({R.id.img_back, R.id.tvTakeMoney, R.id.tvTips2, R.id.llImgCode, R.id.llWx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tvTakeMoney:
                takeMoney();
                break;
            case R.id.tvTips2:
            case R.id.llWx:
                shareToWx();
                break;
            case R.id.llImgCode:
                if (!TextUtils.isEmpty(inviteUrl)) {
                    copyMsg(inviteUrl);
                }
                break;
        }
    }

    /**
     * 提现邀请奖励，失败时基类已提示服务端消息
     */
    private void takeMoney() {
        CommonInterface.withdrawInvite(new MyModelRequestCallback<BaseModle>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onMySuccess(BaseModle model) {
                super.onMySuccess(model);
                if (isFinishing() || model == null) {
                    return;
                }
                RDZToast.showToast(model.getMsg());
                getInviteInfo();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
    }

    /**
     * 分享邀请链接到微信好友
     */
    private void shareToWx() {
        if (TextUtils.isEmpty(inviteUrl)) {
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = inviteUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = getString(R.string.app_name);
        msg.description = "邀请你一起看天气、领金币";
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        Application.iwxapi.sendReq(req);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        rv_auto_poll.stop();
    }
}
