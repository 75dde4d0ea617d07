package com.dalmelor.knowledge.bean;

/**
 * Body of usersportstep/saveUserSportStep: a day's step count and that day.
 */
public class SaveStepBean {
    private String step;
    private String createTime;

    public void setStep(String step) {
        this.step = step;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
