package com.quanoren.srtq.modle;

/** One ad slot: channel 2 Kuaishou, 3 Baidu; adPosition OPEN, POPUP, BONUS or BANNER. */
public class AdModel {
    private int adId;
    private int channel;
    private String adPosition;
    private String positionId;

    public int getAdId() {
        return adId;
    }

    public int getChannel() {
        return channel;
    }

    public String getAdPosition() {
        return adPosition;
    }

    public String getPositionId() {
        return positionId;
    }
}
