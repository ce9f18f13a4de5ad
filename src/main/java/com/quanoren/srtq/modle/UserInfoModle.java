/*
 * Profile answer; data gives the WeChat name and an int coin count that reads 0 when absent.
 */
package com.quanoren.srtq.modle;

public class UserInfoModle extends BaseModle {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String wxName;
        private int coin;

        public String getWxName() {
            return wxName;
        }

        public int getCoin() {
            return coin;
        }
    }
}
