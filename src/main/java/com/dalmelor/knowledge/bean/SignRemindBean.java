package com.dalmelor.knowledge.bean;

/**
 * Item of appcalendareminder/getAppCalendarReminderByTaskType: a daily calendar reminder, its title and
 * its time of day as "HH:mm".
 */
public class SignRemindBean {
    private String title;
    private String remindTime;

    public String getTitle() {
        return title;
    }

    public String getRemindTime() {
        return remindTime;
    }
}
