package com.dalmelor.knowledge.bean;

/**
 * Answer of usersportstep/getUserStepIsEmpty: isEmpty is "1" when the server holds no steps of the
 * user; lastDate is the last day it holds.
 */
public class UserStepIsEmptyVo {
    private String isEmpty;
    private String lastDate;

    public String getIsEmpty() {
        return isEmpty;
    }

    public String getLastDate() {
        return lastDate;
    }
}
