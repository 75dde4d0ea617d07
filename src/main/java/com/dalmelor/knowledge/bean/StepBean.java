package com.dalmelor.knowledge.bean;

/**
 * Item of usersportstep/getUserMonthSportStep. No code reads it.
 */
public class StepBean {
}
