/*
 * Gson model of a calendar reward; has_reward stays a raw int and points is a string, not a
 * number.
 */
package com.lanmerio.ypcommondefinemodule.model;

public class CalendarRewardModel {
    private int has_reward;
    private String title;
    private String points;

    public int getHas_reward() {
        return has_reward;
    }

    public String getTitle() {
        return title;
    }

    public String getPoints() {
        return points;
    }
}
