package com.dalmelor.knowledge.bean;

/**
 * Item of the step reward lists.
 */
public class StepLevelBean {
    private String step;

    public String getStep() {
        return step;
    }
}
