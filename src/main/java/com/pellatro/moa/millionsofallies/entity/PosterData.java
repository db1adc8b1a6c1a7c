/*
 * The data part of the poster answer: the invitation posters, in page order.
 */
package com.pellatro.moa.millionsofallies.entity;

import java.util.ArrayList;

public class PosterData {

    //邀请海报
    private ArrayList<PosterPic> invitePic;

    public ArrayList<PosterPic> getInvitePic() {
        return invitePic;
    }
}
