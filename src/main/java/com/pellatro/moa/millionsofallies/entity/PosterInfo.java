/*
 * Holds the data part of the poster server answer as a PosterData.
 */
package com.pellatro.moa.millionsofallies.entity;

/**
 * Answer of GET_POSTER_DATA.
 */
public class PosterInfo {

    private PosterData data;

    public PosterData getData() {
        return data;
    }
}
