/*
 * Declares two void publish calls with the same content and image arguments. Only the first also
 * takes an int circle id.
 */
package com.brisaren.isport.activity.model;

import java.util.ArrayList;

public interface ActCreateNewTrendsModel {
    void doPublishCircleDyn(int circleId,String content,String imgPath,ArrayList<String> imgList);

    void doPublishPersonDyn(String content, String imgPath, ArrayList<String> imgList);
}
