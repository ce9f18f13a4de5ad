/*
 * Invite page answer. data holds the reward money as text, the invited count, the invited users,
 * some message lines and the invite link. UserBean gives each invited user's WeChat name and time
 * as strings.
 */
package com.quanoren.srtq.modle;

import java.util.List;

public class InviteModle extends BaseModle {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String money;
        /**
         * An int that reads 0 when absent; nothing ties it to the size of list.
         */
        private int total;
        private List<UserBean> list;
        private List<String> msgList;
        private String inviteUrl;

        public String getMoney() {
            return money;
        }

        public int getTotal() {
            return total;
        }

        public List<UserBean> getList() {
            return list;
        }

        public List<String> getMsgList() {
            return msgList;
        }

        public String getInviteUrl() {
            return inviteUrl;
        }
    }

    /** An invited user. */
    public static class UserBean {
        private String wxName;
        private String time;

        public String getWxName() {
            return wxName;
        }

        public String getTime() {
            return time;
        }
    }
}
