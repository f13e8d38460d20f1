/*
 * Wraps a single public list of Integer values with no behavior.
 */
package com.brisaren.isport.bean;

import java.util.List;

public class AditResultBean {

	public List<Integer> list;
}
