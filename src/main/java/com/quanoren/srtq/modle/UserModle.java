/*
 * Has no getData, so the openId and WeChat name are only reachable through getResult, and result
 * stays null if the answer uses data.
 */
package com.quanoren.srtq.modle;

/** WeChat binding answer: carries "result" instead of "data". */
public class UserModle extends BaseModle {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String openId;
        private String wxName;

        public String getOpenId() {
            return openId;
        }

        public String getWxName() {
            return wxName;
        }
    }
}
