package com.dalmelor.knowledge.bean;

import java.util.List;

/**
 * Answer of usersign/getUserSignData: the days of this month signed (day numbers as strings),
 * today's day number, the streak, whether today is signed ("1"), the gold balance, the end of the
 * membership and the continuous-sign rewards.
 */
public class SignBean {
    private List<String> signList;
    private int nowDay;
    private String continueDays;
    private String isSign;
    private String gold;
    private String memberEndTime;
    private List<AwardVo> awardVoList;

    public List<String> getSignList() {
        return signList;
    }

    public int getNowDay() {
        return nowDay;
    }

    public String getContinueDays() {
        return continueDays;
    }

    public String getIsSign() {
        return isSign;
    }

    public String getGold() {
        return gold;
    }

    public String getMemberEndTime() {
        return memberEndTime;
    }

    public List<AwardVo> getAwardVoList() {
        return awardVoList;
    }

    /**
     * A continuous-sign reward: the streak it needs, its gold and status "1" not reached, "2" to
     * claim, "3" claimed.
     */
    public static class AwardVo {
        private String continueDays;
        private String jbAmout;
        private String status;

        public String getContinueDays() {
            return continueDays;
        }

        public String getJbAmout() {
            return jbAmout;
        }

        public String getStatus() {
            return status;
        }
    }
}
