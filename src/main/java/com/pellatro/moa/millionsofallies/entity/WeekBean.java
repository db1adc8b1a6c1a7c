package com.pellatro.moa.millionsofallies.entity;

/**
 * One row of a leaderboard: a user and the gold earned in the period.
 */
public class WeekBean {

    private String name;
    private int gold;

    public String getName() {
        return name;
    }

    public int getGold() {
        return gold;
    }
}
