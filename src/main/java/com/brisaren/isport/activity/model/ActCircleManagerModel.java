/*
 * Declares five void calls keyed by an int circle id. The info update also takes a Bitmap icon
 * plus name, description and notice strings, with the id passed last.
 */
package com.brisaren.isport.activity.model;

import android.graphics.Bitmap;

public interface ActCircleManagerModel {
    void doGetCircleMembers(int circleId);

    void doDeleteMember(int circleId,int peopleId);

    void doPutDissolveCircle(int circleId);

    void doUpdateCircleInfo(Bitmap icon, String name, String des, String notice, int CircleId);

    void doOutCircle(int circleId);
}
