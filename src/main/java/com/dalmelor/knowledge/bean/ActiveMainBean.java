package com.dalmelor.knowledge.bean;

/**
 * Answer of sportad/getHomePopup. No code reads it.
 */
public class ActiveMainBean {
}
