/*
 * Declares one void call taking title and content strings plus a single Bitmap image.
 */
package com.brisaren.isport.activity.model;

import android.graphics.Bitmap;

public interface ActCreateNewTopModel {
    /**
     * 发布话题
     */
    void doPostCreateTopicRequest(String title, String content, Bitmap imageLoad);
}
