/*
 * Step figures for the home screen, all delivered as strings. Callers parse them before doing
 * arithmetic and must handle null or non-numeric values.
 */
package com.dalmelor.knowledge.bean;

/**
 * Answer of usersportstep/getUserHomeSportStep: the user's step figures.
 */
public class UserStepInfo {
    private String toDayStep;
    private String yesterDayStep;
    private String cumulativeStep;
    private String continueDays;
    /**
     * Arrives from the server with the other figures; nothing here derives it from the step
     * counts.
     */
    private String calorie;

    public String getToDayStep() {
        return toDayStep;
    }

    public String getYesterDayStep() {
        return yesterDayStep;
    }

    public String getCumulativeStep() {
        return cumulativeStep;
    }

    public String getContinueDays() {
        return continueDays;
    }

    public String getCalorie() {
        return calorie;
    }
}
