/*
 * Single callback carrying the raw result string of taking part in a topic.
 */
package com.brisaren.isport.activity.view;

import com.brisaren.isport.base.mvp.BaseView;

public interface ActTopicParticView extends BaseView {

    void onPartTopicSuccess(String result);
}
