/*
 * Ad configuration answer; data is the list of ad slots, null if absent.
 */
package com.quanoren.srtq.modle;

import java.util.List;

public class AppAdListModel extends BaseModle {
    private List<AdModel> data;

    public List<AdModel> getData() {
        return data;
    }
}
