/*
 * Declares two void participation posts with the same topic id, title and content. The first takes
 * one Bitmap, and the second takes a list of image strings.
 */
package com.brisaren.isport.activity.model;

import android.graphics.Bitmap;

import java.util.ArrayList;

public interface ActTopicParticModel {
    void doPostPartTopic(int topicId, String title, String content, Bitmap imageLoad);

    void doPostPartTopics(int topicId, String title, String content, ArrayList<String> imageLoad);
}
