/*
 * Shows the user's WeChat name and coin count, plus an invite row that opens InvterActivity.
 * getUserInfo fetches the profile and writes it into the two text views only if the fragment is
 * attached, its view exists and the answer has data. setBtnStatus can arrive before or after
 * initView. It always stores both flags, and initView replays them, so row visibility ends up
 * right whichever comes first.
 */
package com.quanoren.srtq.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quanoren.srtq.R;
import com.quanoren.srtq.activity.InvterActivity;
import com.quanoren.srtq.base.BaseFragment;
import com.quanoren.srtq.http.CommonInterface;
import com.quanoren.srtq.http.MyModelRequestCallback;
import com.quanoren.srtq.modle.UserInfoModle;
import com.quanoren.srtq.util.ViewUtils;

/**
 * 我的：微信昵称、金币，邀请好友入口
 */
public class MeNewFragment extends BaseFragment {

    private TextView tvMeName;
    private TextView tvMeCoin;
    private View llMeCoin;
    private View llMeInvite;
    /**
     * Last flags passed to setBtnStatus; both are false until a status arrives.
     */
    private boolean showCoin, showInvite;

    @Override
    protected int provideContentViewId() {
        return R.layout.frag_me;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        tvMeName = view.findViewById(R.id.tvMeName);
        tvMeCoin = view.findViewById(R.id.tvMeCoin);
        llMeCoin = view.findViewById(R.id.llMeCoin);
        llMeInvite = view.findViewById(R.id.llMeInvite);
        llMeInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), InvterActivity.class));
            }
        });
        // Applies any flags stored before the view existed; with none stored, both rows start
        // hidden because the flags default to false.
        setBtnStatus(showCoin, showInvite);
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        CommonInterface.getUserInfo(new MyModelRequestCallback<UserInfoModle>() {
            @Override
            public void onMySuccess(UserInfoModle model) {
                super.onMySuccess(model);
                // The answer arrives later, so the fragment may have left its activity or lost its
                // view by then; either case, or an answer without data, skips the update.
                if (getActivity() == null || rootView == null || model == null || model.getData() == null) {
                    return;
                }
                ViewUtils.setTextView(tvMeName, model.getData().getWxName());
                // coin is an int, so a coin field missing from the answer reads as 0 and shows
                // "0".
                tvMeCoin.setText(String.valueOf(model.getData().getCoin()));
            }
        });
    }

    /**
     * 按服务端开关显示金币、邀请入口
     */
    public void setBtnStatus(boolean showCoin, boolean showInvite) {
        this.showCoin = showCoin;
        this.showInvite = showInvite;
        // The answer may come before the view exists; initView applies the kept flags.
        if (rootView == null) {
            return;
        }
        // GONE rather than INVISIBLE, so hidden rows take no space in the layout.
        llMeCoin.setVisibility(showCoin ? View.VISIBLE : View.GONE);
        llMeInvite.setVisibility(showInvite ? View.VISIBLE : View.GONE);
    }
}
