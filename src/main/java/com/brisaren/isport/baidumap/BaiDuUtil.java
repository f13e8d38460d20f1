/*
 * Static helpers that return the largest and smallest value in a list of doubles.
 */
package com.brisaren.isport.baidumap;

import java.util.ArrayList;
import java.util.Collections;

public class BaiDuUtil {

	/**
	 * 获取最大值
	 */
	public static double getMaxDouble(ArrayList<Double> list) {
		// Throws NoSuchElementException when the list is empty.
		double max = Collections.max(list);
		return max;
	}

	/**
	 * 获取最小值
	 */
	public static double getMinDouble(ArrayList<Double> list) {
		double min = Collections.min(list);

		return min;
	}

}
