/*
 * Histogram scores arrive as a float array alongside HeartRateSound targets, and the maximum rate
 * arrives as an int.
 */
package com.brisaren.isport.activity.view;

import com.brisaren.isport.base.mvp.BaseView;
import com.brisaren.isport.bean.heartrate.HeartRateSound;

import java.util.List;

public interface ActHeartRateTrainView extends BaseView{
	
	/**更新心率训练图**/
	void updateHistogram(float[] heartrateScores,List<HeartRateSound> heartTargetItems);
	/**更新最大心率值**/
	void maxHeartRate(int maxHeartRate);
	
}
