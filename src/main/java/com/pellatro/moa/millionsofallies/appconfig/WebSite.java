package com.pellatro.moa.millionsofallies.appconfig;

/**
 * Addresses of the app's server. The base address is the one setting: the system property
 * "moa.host", by default the server stand-in in stubs/ on this machine.
 */
public class WebSite {

    public static final String HOST = System.getProperty("moa.host", "http://127.0.0.1:8090/");

    //邀请海报
    public static final String GET_POSTER_DATA = HOST + "getPosterData";
    //排行榜
    public static final String GET_TOP = HOST + "getTop";
    //领取排行榜奖励
    public static final String GET_TOP_AWARD = HOST + "getTopAward";
}
