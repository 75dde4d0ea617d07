package com.dalmelor.knowledge.bean;

/**
 * Item of appcalendareminder/getAppCalendarReminderByTaskType. No code reads it.
 */
public class SignRemindBean {
}
