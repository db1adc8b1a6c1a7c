package com.pellatro.moa.millionsofallies.entity;

/**
 * One poster: the address of its picture.
 */
public class PosterPic {

    private String pic;

    public String getPic() {
        return pic;
    }
}
