/*
 * Holds a read-only int contribution with a title, 0 and null until assigned.
 */
package com.lanmerio.ypcommondefinemodule.model;

public class PushContributionModel {
    private int contribution;
    private String title;

    public int getContribution() {
        return contribution;
    }

    public String getTitle() {
        return title;
    }
}
