package com.dalmelor.knowledge.bean;

/**
 * Answer of usersign/getUserPop: isPop is "1" when the member popup should show.
 */
public class MemberShow {
    private String isPop;

    public String getIsPop() {
        return isPop;
    }
}
