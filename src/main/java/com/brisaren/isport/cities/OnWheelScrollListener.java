package com.brisaren.isport.cities;

/**
 * 滑动处理
 */
public interface OnWheelScrollListener {

  //处理开始滑动
  void onScrollingStarted(WheelView wheel);

  //处理结束
  void onScrollingFinished(WheelView wheel);
}
