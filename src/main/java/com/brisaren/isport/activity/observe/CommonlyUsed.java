/*
 * Holds shared string keys that callers pass to observers as notification tags.
 */
package com.brisaren.isport.activity.observe;

public class CommonlyUsed {
	/**
	 * 通知观察者标识字符串参数
	 */
	public interface ObservableStr {
		// 获取用户信息
		String GET_USER_INFO = "GET_USER_INFO";
	}
}
