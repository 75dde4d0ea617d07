package com.dalmelor.knowledge.bean;

/**
 * Body of auth/wxlogin. No code builds it.
 */
public class WxLoginToeknBean {
}
