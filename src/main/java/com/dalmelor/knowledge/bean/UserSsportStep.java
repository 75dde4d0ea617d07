package com.dalmelor.knowledge.bean;

/**
 * Answer of usersportstep/getUserSportStepDefeat: today's steps and the share of users (percent)
 * that walked less.
 */
public class UserSsportStep {
    private String step;
    private String defeat;

    public String getStep() {
        return step;
    }

    public String getDefeat() {
        return defeat;
    }
}
