package com.quanoren.srtq.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanoren.srtq.R;
import com.quanoren.srtq.modle.InviteModle;

/**
 * 已邀请的好友
 */
public class InviteUserAdapter extends BaseQuickAdapter<InviteModle.UserBean, BaseViewHolder> {

    public InviteUserAdapter() {
        super(R.layout.item_invite_user);
    }

    @Override
    protected void convert(BaseViewHolder helper, InviteModle.UserBean item) {
        helper.setText(R.id.tvInviteName, item.getWxName());
        helper.setText(R.id.tvInviteTime, item.getTime());
    }
}
