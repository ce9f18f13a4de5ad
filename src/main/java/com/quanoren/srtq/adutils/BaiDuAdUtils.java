/*
 * Holds the last ad configuration passed to setAdConfig and a filtered copy of its entries whose
 * channel is 3, then looks those entries up by ad position string. setAdConfig must run first;
 * until then the filtered list is empty and every lookup returns an empty list.
 */
package com.quanoren.srtq.adutils;

import android.text.TextUtils;

import com.quanoren.srtq.modle.AdModel;
import com.quanoren.srtq.modle.AppAdListModel;

import java.util.ArrayList;
import java.util.List;

public class BaiDuAdUtils {

    public static AppAdListModel baiDuAdListModel;

    public static List<AdModel> baiDuConfigList = new ArrayList<>();

    public static void setAdConfig(AppAdListModel modle) {

        baiDuAdListModel = modle;

        baiDuConfigList = new ArrayList<>();
        for (int i = 0; i < baiDuAdListModel.getData().size(); i++) {
            if (baiDuAdListModel.getData().get(i).getChannel() == 3) {
                baiDuConfigList.add(baiDuAdListModel.getData().get(i));
            }
        }


    }

    /**
     * 获取百度广告配置，对应位置的配置列表
     */
    public static ArrayList<AdModel> getBaiDuAdAdModelList(String adPosition) {

        ArrayList<AdModel> baiDuAdModelList = new ArrayList<>();
        for (int i = 0; i < baiDuConfigList.size(); i++) {
            // Entries with a null or empty position never match, even when adPosition is empty,
            // and matches keep the order of the config list.
            if (!TextUtils.isEmpty(baiDuConfigList.get(i).getAdPosition())
                    && baiDuConfigList.get(i).getAdPosition().equals(adPosition)) {
                baiDuAdModelList.add(baiDuConfigList.get(i));
            }
        }
        return baiDuAdModelList;
    }

}
