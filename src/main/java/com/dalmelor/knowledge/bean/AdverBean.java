package com.dalmelor.knowledge.bean;

import java.util.List;

/**
 * One ad position of ad2/mallappv3, also kept as JSON in the preferences and read back. adPosition
 * names the position ("splash", "sign", "bei", ...). status "1" or "3" switches it on; with
 * bidStatus "1" the bid fields choose the ad, otherwise adV3Dto is the list of networks to try
 * (isRePlay "1" rotates through it).
 */
public class AdverBean {
    private String adPosition;
    private String status;
    private String bidStatus;
    private String bidMediumId;
    private String bidSdkId;
    private int bidPrice;
    private String isRePlay;
    private List<AdV3Dto> adV3Dto;

    public String getAdPosition() {
        return adPosition;
    }

    public String getStatus() {
        return status;
    }

    public String getBidStatus() {
        return bidStatus;
    }

    public String getBidMediumId() {
        return bidMediumId;
    }

    public String getBidSdkId() {
        return bidSdkId;
    }

    public int getBidPrice() {
        return bidPrice;
    }

    public String getIsRePlay() {
        return isRePlay;
    }

    public List<AdV3Dto> getAdV3Dto() {
        return adV3Dto;
    }

    /**
     * One network of the list: medium "1" Pangle, "2" GDT, "5" Baidu, "6" Kuaishou; sdkId is the
     * ad unit id, adNo the number reported to ad2/action.
     */
    public static class AdV3Dto {
        private String medium;
        private String sdkId;
        private String adNo;

        public String getMedium() {
            return medium;
        }

        public String getSdkId() {
            return sdkId;
        }

        public String getAdNo() {
            return adNo;
        }
    }
}
