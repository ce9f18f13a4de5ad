/*
 * Keeps the last ad configuration given to setAdConfig and a filtered list of its entries whose
 * channel is 2. Those entries are then looked up by ad position string, either as all matches or
 * as a single match. setAdConfig must be called first; until then each lookup finds nothing.
 */
package com.quanoren.srtq.adutils;

import android.text.TextUtils;

import com.quanoren.srtq.modle.AdModel;
import com.quanoren.srtq.modle.AppAdListModel;

import java.util.ArrayList;
import java.util.List;

public class KsAdUtils {

    public static AppAdListModel ksAdListModel;

    public static List<AdModel> ksConfigList = new ArrayList<>();

    public static void setAdConfig(AppAdListModel ksModle) {

        ksAdListModel = ksModle;

        ksConfigList = new ArrayList<>();
        for (int i = 0; i < ksAdListModel.getData().size(); i++) {
            if (ksAdListModel.getData().get(i).getChannel() == 2) {
                ksConfigList.add(ksAdListModel.getData().get(i));
            }
        }

    }


    /**
     * Scans the whole list without stopping, so when several entries share one position the last
     * one wins; returns null when none match or the list is empty.
     */
    public static AdModel getKsAdAdModel(String adPosition) {
        AdModel adModel = null;
        for (int i = 0; i < ksConfigList.size(); i++) {
            if (ksConfigList.get(i).getAdPosition() != null
                    && ksConfigList.get(i).getAdPosition().equals(adPosition)) {
                adModel = ksConfigList.get(i);
            }
        }
        return adModel;
    }

    /**
     * 获取快手广告配置，对应位置的配置列表
     */
    public static ArrayList<AdModel> getKsAdAdModelList(String adPosition) {

        ArrayList<AdModel> ksAdModelList = new ArrayList<>();
        for (int i = 0; i < ksConfigList.size(); i++) {
            if (!TextUtils.isEmpty(ksConfigList.get(i).getAdPosition())
                    && ksConfigList.get(i).getAdPosition().equals(adPosition)) {
                ksAdModelList.add(ksConfigList.get(i));
            }
        }
        return ksAdModelList;
    }

    /**
     * 获取快手广告配置，对应位置的配置 的某个项
     */
    public static AdModel getKsAdAdModel(String adPosition, int adPositionIndex) {
        ArrayList<AdModel> ksAdModelList = new ArrayList<>();
        for (int i = 0; i < ksConfigList.size(); i++) {
            if (!TextUtils.isEmpty(ksConfigList.get(i).getAdPosition())
                    && ksConfigList.get(i).getAdPosition().equals(adPosition)) {
                ksAdModelList.add(ksConfigList.get(i));
            }
        }

        // Picks the match at the given index in config order, starting at 0; with two matches,
        // index 1 returns the second and index 2 returns null. A negative index is not caught
        // here, and get then throws.
        if (adPositionIndex < ksAdModelList.size()) {
            return ksAdModelList.get(adPositionIndex);

        } else {
            return null;
        }
    }


}
