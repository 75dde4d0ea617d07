package com.dalmelor.knowledge.bean;

/**
 * Today's steps as handed to the web page (callBackStepCount).
 */
public class RunStep {
    private String runStep;

    public void setRunStep(String runStep) {
        this.runStep = runStep;
    }
}
