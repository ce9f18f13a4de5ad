/*
 * Answer to starting an ad watch; data carries the user id and the record id of the new watch
 * record, both as strings.
 */
package com.quanoren.srtq.modle;

public class AdWatchModle extends BaseModle {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String userId;
        private String recordId;

        public String getUserId() {
            return userId;
        }

        public String getRecordId() {
            return recordId;
        }
    }
}
