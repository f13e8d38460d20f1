/*
 * Pairs a key string with a value string in public fields.
 */
package com.brisaren.isport.bean;

public class HeartRateBean {
	 public String key;

	    public String value;
}
