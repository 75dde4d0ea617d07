package com.dalmelor.knowledge.bean;

/**
 * Answer of auth/wxlogin. No code reads it.
 */
public class WxLoginBean {
}
