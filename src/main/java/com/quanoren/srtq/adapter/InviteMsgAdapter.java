package com.quanoren.srtq.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanoren.srtq.R;

/**
 * 邀请奖励滚动消息
 */
public class InviteMsgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public InviteMsgAdapter() {
        super(R.layout.item_invite_msg);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tvInviteMsg, item);
    }
}
