package com.dalmelor.knowledge.bean;

import java.util.List;

/**
 * Answer of usersportstep/getUserSportStep: one StepVoList per day of the month asked for, in day
 * order, and the totals shown with it.
 */
public class StepAllBean {
    private List<StepVoList> userSportMonthStepVoList;
    private String month;
    private String sumDay;
    private String continueDays;
    private String cumulativeStep;
    private String toDayStep;
    private String monthSumDay;
    private String yesterDayStep;

    public List<StepVoList> getUserSportMonthStepVoList() {
        return userSportMonthStepVoList;
    }

    public String getMonth() {
        return month;
    }

    public String getSumDay() {
        return sumDay;
    }

    public String getContinueDays() {
        return continueDays;
    }

    public String getCumulativeStep() {
        return cumulativeStep;
    }

    public String getToDayStep() {
        return toDayStep;
    }

    public String getMonthSumDay() {
        return monthSumDay;
    }

    public String getYesterDayStep() {
        return yesterDayStep;
    }

    /**
     * One day's steps; "0" or empty for a day without any.
     */
    public static class StepVoList {
        private String step;

        public String getStep() {
            return step;
        }
    }
}
