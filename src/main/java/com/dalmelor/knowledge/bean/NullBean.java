package com.dalmelor.knowledge.bean;

/**
 * Answer of ad2/action, which carries nothing.
 */
public class NullBean {
}
