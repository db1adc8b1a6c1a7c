/*
 * Models the leaderboard answer: one data object with this period's rows, last period's rows, the
 * award per place and two int flags. Each flag switches a feature on when it is 1. Both period
 * lists arrive in one answer, so the tests switch period without a new request.
 */
package com.pellatro.moa.millionsofallies.entity;

import java.util.ArrayList;

/**
 * Answer of GET_TOP.
 */
public class RankingListInfo {

    private RankingListData data;

    public RankingListData getData() {
        return data;
    }

    public static class RankingListData {

        //本期排名
        private ArrayList<WeekBean> thisWeekGold;
        //上期排名
        private ArrayList<WeekBean> lastWeekGold;
        //每个名次的奖励金额
        private ArrayList<AwardBean> topAward;
        //1 显示奖励金额
        private int haveGold;
        //1 可以领取上期奖励
        private int topGold;

        public ArrayList<WeekBean> getThisWeekGold() {
            return thisWeekGold;
        }

        public ArrayList<WeekBean> getLastWeekGold() {
            return lastWeekGold;
        }

        /**
         * Index i of topAward belongs to place i + 1, the way RankingListAdapter reads it by row
         * position.
         */
        public ArrayList<AwardBean> getTopAward() {
            return topAward;
        }

        public int getHaveGold() {
            return haveGold;
        }

        public int getTopGold() {
            return topGold;
        }

        /**
         * The award money of one place; the list is in order of places.
         */
        public static class AwardBean {

            private String money;

            public String getMoney() {
                return money;
            }
        }
    }
}
