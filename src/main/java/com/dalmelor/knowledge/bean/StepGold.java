package com.dalmelor.knowledge.bean;

/**
 * Answer of usersportstep/receiveStepReward. No code reads it.
 */
public class StepGold {
}
